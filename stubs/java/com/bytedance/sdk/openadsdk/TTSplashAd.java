// Stand-in for the ByteDance ad SDK (not served by any registry): a blank splash ad. Once its
// listener is set it reports onAdShow, then onAdTimeOver after SHOW_MILLIS; a tap on the panel
// reports onAdClicked, and the "跳过" corner reports onAdSkip instead of the time-over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    static final long SHOW_MILLIS = 3000;

    private final View mView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;
    private boolean mEnded;

    TTSplashAd(Context context, AdSlot slot) {
        mView = BlankAdView.make(context, "开屏广告 " + slot.getCodeId(), "跳过",
                v -> {
                    if (mListener != null && !mEnded) {
                        mListener.onAdClicked(v, 1);
                    }
                },
                v -> end(true));
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
        mMainHandler.post(() -> {
            if (mListener != null && !mEnded) {
                mListener.onAdShow(mView, 1);
            }
        });
        mMainHandler.postDelayed(() -> end(false), SHOW_MILLIS);
    }

    private void end(boolean skipped) {
        if (mEnded) {
            return;
        }
        mEnded = true;
        mMainHandler.removeCallbacksAndMessages(null);
        if (mListener != null) {
            if (skipped) {
                mListener.onAdSkip();
            } else {
                mListener.onAdTimeOver();
            }
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
