// Stand-in for the ByteDance ad SDK (not served by any registry): a blank reward video. When shown
// it opens TTRewardVideoActivity and reports onAdShow, then (after the blank "video" has run)
// onVideoComplete, onRewardVerify(true, slot amount, slot name) and onAdClose. Leaving the screen
// before the end reports onSkippedVideo, then onAdClose. A tap reports onAdVideoBarClick.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;

public class TTRewardVideoAd {
    private final AdSlot mSlot;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(AdSlot slot) {
        mSlot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        TTRewardVideoActivity.play(activity, TTRewardVideoActivity.class, new TTRewardVideoActivity.Playback() {
            @Override
            public String label() {
                return "激励视频广告 " + mSlot.getCodeId();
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
                if (mListener != null) mListener.onRewardVerify(true, mSlot.getRewardAmount(), mSlot.getRewardName());
            }

            @Override
            public void onClose(boolean completed) {
                if (!completed && mListener != null) mListener.onSkippedVideo();
                if (mListener != null) mListener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
