// Stand-in for the ByteDance ad SDK's video screen (not served by any registry): shows a blank
// panel for PLAY_MILLIS, reports the start, a tap, the end, and closes itself; see TTRewardVideoAd.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class TTRewardVideoActivity extends Activity {
    static final long PLAY_MILLIS = 1500;

    /** What the screen reports to the ad that opened it. */
    public interface Playback {
        String label();

        void onShow();

        void onClick();

        void onComplete();

        void onClose(boolean completed);
    }

    private static Playback sNext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Playback mPlayback;
    private boolean mCompleted;

    public static void play(Activity from, Class<? extends TTRewardVideoActivity> screen, Playback playback) {
        sNext = playback;
        from.startActivity(new Intent(from, screen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayback = sNext;
        sNext = null;
        if (mPlayback == null) {
            finish();
            return;
        }
        TextView view = new TextView(this);
        view.setText(mPlayback.label());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> mPlayback.onClick());
        setContentView(view);
        mPlayback.onShow();
        mHandler.postDelayed(() -> {
            mCompleted = true;
            mPlayback.onComplete();
            finish();
        }, PLAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayback != null) {
            mPlayback.onClose(mCompleted);
        }
    }
}
