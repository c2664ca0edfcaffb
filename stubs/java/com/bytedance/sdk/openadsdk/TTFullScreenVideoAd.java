// Stand-in for the ByteDance ad SDK (not served by any registry): a blank full-screen video. When
// shown it opens TTFullScreenVideoActivity and reports onAdShow, then onVideoComplete and
// onAdClose; leaving early reports onSkippedVideo, then onAdClose. A tap reports onAdVideoBarClick.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;

public class TTFullScreenVideoAd {
    private final AdSlot mSlot;
    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd(AdSlot slot) {
        mSlot = slot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTRewardVideoActivity.play(activity, TTFullScreenVideoActivity.class, new TTRewardVideoActivity.Playback() {
            @Override
            public String label() {
                return "全屏视频广告 " + mSlot.getCodeId();
            }

            @Override
            public void onShow() {
                if (mListener != null) mListener.onAdShow();
            }

            @Override
            public void onClick() {
                if (mListener != null) mListener.onAdVideoBarClick();
            }

            @Override
            public void onComplete() {
                if (mListener != null) mListener.onVideoComplete();
            }

            @Override
            public void onClose(boolean completed) {
                if (!completed && mListener != null) mListener.onSkippedVideo();
                if (mListener != null) mListener.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
