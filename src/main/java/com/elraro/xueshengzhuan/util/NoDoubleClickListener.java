/*
 * Runs a subclass's onNoDoubleClick only for clicks more than MIN_CLICK_DELAY_TIME milliseconds
 * apart; other clicks are dropped.
 */
package com.elraro.xueshengzhuan.util;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;//默认延迟时间
    private long lastClickTime = 0;
    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks leave lastClickTime unchanged, so clicks at 0, 600 and 1100 ms fire
        // twice: at 0 and at 1100.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}
