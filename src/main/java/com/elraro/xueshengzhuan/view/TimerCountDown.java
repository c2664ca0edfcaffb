/*
 * Shows a live hours:minutes:seconds countdown in three inflated text views. setType picks the
 * target: type 2 counts to the next full hour, type 1 to the coming midnight, and any other value
 * starts nothing. Both now and each tick use the system clock minus the long stored as
 * "shijiancha" in baseObj.appContext. A java.util.Timer ticks every second on its own thread,
 * posts text to the UI thread, and on reaching the target computes the next one and starts over.
 */
package com.elraro.xueshengzhuan.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerCountDown extends LinearLayout {
    /**
     * 0：缺省类型
     * 1：精选类型
     * 2：排行榜类型
     */
    public static final int TYPE_JINGXUAN = 1;
    public static final int TYPE_RANK = 2;
    TextView tv_minute,tv_second,tv_hour;
    /**
     * Target in epoch millis on the same shifted clock as the ticks; only minute and second are
     * zeroed, so it keeps the millisecond part of the moment it was computed.
     */
    long endTime;
    /**
     * Holds only the newest Timer, shared by the UI and timer threads and changed only inside
     * synchronized methods.
     */
    Timer timer;
    int type;
    int time_countdown_bg,txtcolor;
    BaseObj baseObj;

    public TimerCountDown(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TimerCountDown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseObj = new BaseObj(context);
        // Index 0 gives the background resource and index 1 the text color (default opaque white);
        // both are read here because initView applies them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimerCountDown);
        time_countdown_bg = ta.getResourceId(0, R.drawable.shape_timecountdown_bg);
        txtcolor = ta.getColor(1, 0xFFFFFFFF);
        ta.recycle();
        initView(context);
    }


    private void initView(Context contex){
        View view = LayoutInflater.from(contex).inflate(R.layout.view_time_countdown,this);
        tv_hour = (TextView) view.findViewById(R.id.tv_hour);
        tv_minute = (TextView) view.findViewById(R.id.tv_minute);
        tv_second = (TextView) view.findViewById(R.id.tv_second);

        tv_hour.setTextColor(txtcolor);
        tv_minute.setTextColor(txtcolor);
        tv_second.setTextColor(txtcolor);

        tv_hour.setBackgroundResource(time_countdown_bg);
        tv_minute.setBackgroundResource(time_countdown_bg);
        tv_second.setBackgroundResource(time_countdown_bg);
    }

    /**
     *
     * @param type 当前倒计时类型。
     */
    public void setType(int type){
        this.type = type;
        // A type other than 1 or 2 leaves any running timer untouched.
        calculateEndTime();
    }

    private void calculateEndTime() {
        Calendar calendar = Calendar.getInstance();
        Date nowDate = new Date(System.currentTimeMillis()-baseObj.appContext.getLong("shijiancha"));
        calendar.setTime(nowDate);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if(type == TYPE_RANK){
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            // A lenient Calendar rolls hour values over, so at 14:37:20 the target is 15:00:00 and
            // at 23:40 it is 00:00 the next day.
            calendar.set(Calendar.HOUR_OF_DAY,currentHour+1);
            endTime = calendar.getTimeInMillis();
            startTimeCountDown();
        }else if(type == TYPE_JINGXUAN){
            if(currentHour<24){
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                // Hour 24 rolls over to 00:00 of the following day, the next midnight.
                calendar.set(Calendar.HOUR_OF_DAY,24);
                endTime = calendar.getTimeInMillis();
            }else{
                calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+1);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.HOUR_OF_DAY,24);
                endTime = calendar.getTimeInMillis();
            }
            startTimeCountDown();
        }
    }

    private synchronized void startTimeCountDown() {
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        final Timer current = new Timer();
        timer = current;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Stops this timer once the host is gone or finishing, so ticks do not outlive the
                // Activity.
                if(getContext() == null){
                    current.cancel();
                    clearTimer(current);
                    return;
                }
                if(getContext() instanceof Activity){
                    if(((Activity) getContext()).isFinishing()){
                        current.cancel();
                        clearTimer(current);
                        return;
                    }
                }
                long timeNow = System.currentTimeMillis()-baseObj.appContext.getLong("shijiancha");
                if(timeNow<endTime){
                    // Views are only updated when the context is an Activity, since runOnUiThread
                    // is how this thread reaches the UI.
                    if(getContext() instanceof Activity){
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTimerInView(endTime-timeNow);
                            }
                        });
                    }
                }else{
                    current.cancel();
                    // Only the still-current timer computes the next target, which starts a fresh
                    // timer from this thread; one replaced by a newer start or by cancelTimer just
                    // ends.
                    if(clearTimer(current)){
                        calculateEndTime();
                    }
                }
            }
        };
        current.schedule(timerTask,0,1000);
    }

    private synchronized boolean clearTimer(Timer t){
        if(timer == t){
            timer = null;
            return true;
        }
        return false;
    }


    private void setTimerInView(long timerInterval) {
        if(timerInterval<=0){
            tv_hour.setText("00");
            tv_minute.setText("00");
            tv_second.setText("00");
            return;
        }
        // Whole days are dropped. Example: 5,025,000 ms gives 1 h, the 1,425,000 left gives 23
        // min, the 45,000 left gives 45 s, shown as 01 23 45.
        long timerDay = (timerInterval%(1000*60*60*24));
        long timerHour = timerDay/(60*60*1000);
        String hour = "";
        hour += ""+(timerHour<10?"0"+timerHour:(""+timerHour));
        long timeMinute = (timerDay%(60*60*1000))/(60*1000);
        String minute = "";
        minute += ""+(timeMinute<10?"0"+timeMinute:(""+timeMinute));
        long timeSecond = ((timerDay%(60*60*1000))%(60*1000))/1000;
        String second = "";
        second += ""+(timeSecond<10?"0"+timeSecond:(""+timeSecond));
        tv_hour.setText(hour);
        tv_minute.setText(minute);
        tv_second.setText(second);
    }

    public synchronized void cancelTimer(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }
}
