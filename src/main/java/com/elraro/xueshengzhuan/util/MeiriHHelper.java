package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.listener.MeirihbCallback;

import java.util.Calendar;

/**
 * 每日抢红包：按服务器时间判断当前场次是否可抢，不可抢时倒计时到下一场。
 * 场次为ROB_TIMES的三个整点：[8,12)、[12,20)、[20,次日8)；某场抢过后
 * MeiRiHongBaoActivity把"isQiang"+场次整点+"_yyyy-MM-dd"记为true。
 */
public class MeiriHHelper {

    public static final int[] ROB_TIMES = {8, 12, 20};

    private Context mContext;
    private BaseObj baseObj;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countDownRunnable;

    public MeiriHHelper(Context context) {
        this.mContext = context;
        this.baseObj = new BaseObj(context);
    }

    /**
     * 设置倒计时文字与抢红包状态：当前场次未抢时setState(true)并显示"开抢中"；
     * 已抢时setState(false)并每秒回调剩余时间"HH:mm:ss"，到点后重新判断。
     * A new call replaces the countdown of the previous one; it stops when the Activity finishes.
     */
    public void qiangHongBaoDaoJiShi(final MeirihbCallback callback) {
        if (countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable);
            countDownRunnable = null;
        }
        long now = System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String dayString = DateUtil.getDateString(hour < ROB_TIMES[0] ? now - 24L * 60 * 60 * 1000 : now, "_yyyy-MM-dd");

        int slotHour;
        if (hour >= ROB_TIMES[0] && hour < ROB_TIMES[1]) {
            slotHour = ROB_TIMES[0];
        } else if (hour >= ROB_TIMES[1] && hour < ROB_TIMES[2]) {
            slotHour = ROB_TIMES[1];
        } else {
            slotHour = ROB_TIMES[2];
        }
        boolean robbed = baseObj.appContext.getBoolean("isQiang" + slotHour + dayString);
        if (!robbed) {
            callback.setTime("开抢中");
            callback.setState(true);
            return;
        }

        // 下一场开始时间
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (slotHour == ROB_TIMES[0]) {
            next.set(Calendar.HOUR_OF_DAY, ROB_TIMES[1]);
        } else if (slotHour == ROB_TIMES[1]) {
            next.set(Calendar.HOUR_OF_DAY, ROB_TIMES[2]);
        } else {
            if (hour >= ROB_TIMES[2]) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
            next.set(Calendar.HOUR_OF_DAY, ROB_TIMES[0]);
        }
        final long nextTime = next.getTimeInMillis();
        callback.setState(false);
        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                long left = nextTime - (System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha"));
                if (left <= 0) {
                    qiangHongBaoDaoJiShi(callback);
                    return;
                }
                callback.setTime(formatTime(left));
                handler.postDelayed(this, 1000);
            }
        };
        countDownRunnable.run();
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }
}
