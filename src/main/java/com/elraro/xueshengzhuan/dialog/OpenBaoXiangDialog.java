/*
 * DialogFragment that shows either a box reward result or a countdown, chosen by the isSure
 * argument. onCreate copies point, type, bottomAd, time and isSure out of the arguments bundle,
 * and onCreateView inflates dialog_open_baoxiang, toggles the two panels and wires the buttons. In
 * countdown mode the timer field runs timerTask every second; the task decrements the shared time
 * field on the UI thread and writes it as HH:MM:SS, and onDestroy cancels the timer. Rewards are
 * reported through a ReceiveRewardCallBack, which must be registered with setReceiveRewardCallBack
 * before a tap for anything to be delivered.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DensityUtils;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * 开宝箱弹出框 (领奖)
 *
 */
public class OpenBaoXiangDialog extends DialogFragment {

    /**
     * Reward amount: values above zero show the amount, while zero or below shows the alternative
     * message and layout.
     */
    private int point;
    private String type;
    private String bottomAd;
    /**
     * 0 selects the result panel and 1 the countdown panel; any other value leaves both panels as
     * the layout declares them.
     */
    private int isSure;
    private ReceiveRewardCallBack receiveRewardCallBacks;
    private ImageView ivClose2;
    private LinearLayout layoutSureBaoXiang;
    private LinearLayout layoutDaoJiShi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the fragment creates its dialog, so that STYLE_NO_TITLE
        // and BottomDialog apply to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        Bundle arguments = getArguments();
        point = arguments.getInt("point");
        type = arguments.getString("type");
        bottomAd = arguments.getString("bottomAd");
        time = arguments.getInt("time");
        isSure = arguments.getInt("isSure");
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses a transparent window background so only the inflated layout's own drawing is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);
        View layout = inflater.inflate(R.layout.dialog_open_baoxiang, container, false);
        ImageView ivClose = (ImageView) layout.findViewById(R.id.ivClose);
        TextView tvMonery = (TextView) layout.findViewById(R.id.tvMonery);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
        ivClose2 = (ImageView) layout.findViewById(R.id.ivClose2);
        LinearLayout layoutMonery = (LinearLayout) layout.findViewById(R.id.layoutMonery);
        LinearLayout layoutMianFeiChouJiang = (LinearLayout) layout.findViewById(R.id.layoutMianFeiChouJiang);
        tvTimeCountDown = (TextView) layout.findViewById(R.id.tvTimeCountDown);
        TextView tvShouXiaJiangLi2 = (TextView) layout.findViewById(R.id.tvShouXiaJiangLi2);
        ImageView ivBaoXiang = (ImageView) layout.findViewById(R.id.ivBaoXiang);
        layoutSureBaoXiang = (LinearLayout) layout.findViewById(R.id.layoutSureBaoXiang);
        layoutDaoJiShi = (LinearLayout) layout.findViewById(R.id.layoutDaoJiShi);
        ivClose.setOnClickListener(v -> {
            dismiss();
            // Both close icons report the remaining time only in result mode; closing during the
            // countdown just dismisses.
            if (isSure == 0) {
                if (null != receiveRewardCallBacks) {
                    receiveRewardCallBacks.callBack(time);
                }
            }
        });
        ivClose2.setOnClickListener(v -> {
            dismiss();
            if (isSure == 0) {
                if (null != receiveRewardCallBacks) {
                    receiveRewardCallBacks.callBack(time);
                }
            }
        });
        TextView tvShouXiaJiangLi = (TextView) layout.findViewById(R.id.tvShouXiaJiangLi);
        // isSure为0时显示领取结果，为1时显示倒计时
        // time为倒计时时长，秒
        // point为0时显示假宝箱提示
        // tvTitle为领取金额的描述
        if (0 == isSure) {
            layoutSureBaoXiang.setVisibility(View.VISIBLE);
            layoutDaoJiShi.setVisibility(View.GONE);
            if (point > 0) {
                tvMonery.setText(Tool.getJifen(point, 2, false));
                // A type other than the three handled here keeps whatever title text the layout
                // sets.
                if (type.equals("xtjl")) {
                    tvTitle.setText("恭喜抽取到现金奖励");
                } else if (type.equals("jj")) {
                    tvTitle.setText("恭喜抽取到学生会基金");
                } else if (type.equals("kqbx")) {
                    tvTitle.setText("恭喜获得现金奖励");
                }
            } else {
                // Without an amount, the money row is hidden and the box image is pushed down by
                // 70dp.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivBaoXiang.getLayoutParams();
                layoutParams.setMargins(0, DensityUtils.dip2px(getContext(), 70), 0, 0);
                layoutMonery.setVisibility(View.GONE);
                tvTitle.setText("您开了一个假宝箱,完成更多下载任务一定能开大宝箱哦");
                tvShouXiaJiangLi.setText("其他福利");
            }
        } else if (1 == isSure) {
            layoutDaoJiShi.setVisibility(View.VISIBLE);
            layoutSureBaoXiang.setVisibility(View.GONE);
            if (null != timer && null != timerTask) {
                // The first run comes after one second and then repeats every second, so the first
                // tick already shows time minus one.
                timer.schedule(timerTask, 1000, 1000);
            }
        }
        tvShouXiaJiangLi2.setOnClickListener((v) -> {
            dismiss();
            if (!TextUtils.isEmpty(bottomAd)) {
                MobclickAgent.onEvent(getContext(),"click_redenvelopes_banner");
                Intent intent = new Intent();
                intent.putExtra("loadurl", bottomAd);
                intent.setClass(getContext(), ActXHJ.class);
                startActivity(intent);
            }
        });
        tvShouXiaJiangLi.setOnClickListener((v) -> {
            dismiss();
            // Unlike the close icons, this button reports time in both modes before opening the
            // bottomAd page.
            if (null != receiveRewardCallBacks) {
                receiveRewardCallBacks.callBack(time);
            }
            if (!TextUtils.isEmpty(bottomAd)) {
                MobclickAgent.onEvent(getContext(),"click_redenvelopes_banner");
                Intent intent = new Intent();
                intent.putExtra("loadurl", bottomAd);
                intent.setClass(getContext(), ActXHJ.class);
                startActivity(intent);
            }
        });
        layoutMianFeiChouJiang.setOnClickListener((v) -> {
            dismiss();
            // Each ad entry opens ActXHJ with bottomAd in the loadurl extra and logs an analytics
            // event, but only when bottomAd is non-empty; otherwise it just dismisses.
            if (!TextUtils.isEmpty(bottomAd)) {
                MobclickAgent.onEvent(getContext(),"click_redenvelopes_banner");
                Intent intent = new Intent();
                intent.putExtra("loadurl", bottomAd);
                intent.setClass(getContext(), ActXHJ.class);
                startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Created together with the fragment; the Timer runs its task on a background thread, hence
     * the runOnUiThread hop before touching views or time.
     */
    private Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            getActivity().runOnUiThread(() -> {
                // Example: time 3725 becomes 3724, which gives hour 3724/3600 = 1, minute 62 % 60
                // = 2 and second 4, shown as 01:02:04.
                if (time > 0) {
                    time--;
                    long hour = (time / 60 / 60) % 60;
                    long minute = (time / 60) % 60;
                    long second = time % 60;
                    MyLog.e("还剩" + hour + "小时" + minute + "分钟" + second + "秒");
                    tvTimeCountDown.setText((hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":" + (second < 10 ? "0" + second : String.valueOf(second)));
                } else {
                    Toast.makeText(getContext(), "到了开启宝箱时间,退出再进 开启宝箱", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    /**
     * Seconds left: read from the arguments, decremented by timerTask and passed to the reward
     * callback.
     */
    int time;
    TextView tvTimeCountDown;

    public void setReceiveRewardCallBack(ReceiveRewardCallBack receiveRewardCallBacks) {
        this.receiveRewardCallBacks = receiveRewardCallBacks;
    }

    public interface ReceiveRewardCallBack {
        void callBack(int time);
    }

    /**
     * Applied in onStart, once the dialog window exists, to stretch the window to full width with
     * its height fitting the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread so ticks do not keep running after the fragment is
        // destroyed.
        if (null != timer) {
            timer.cancel();
        }
    }
}
