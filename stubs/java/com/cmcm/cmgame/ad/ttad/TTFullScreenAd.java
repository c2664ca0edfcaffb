// Stand-in for the cmgame mini-game platform SDK's full-screen video ad (not served by any
// registry; the app's own TTAdManager/TTAdUtils in this package are not stand-ins): loads one
// full-screen video through the (stand-in) ByteDance ad SDK; show() plays it and hands its events to
// the RewardAdListener. Show, click and close are reported to the app as ad type 2, or as type 1
// (reward video) when it stands in for a reward video; after a close the next one is loaded.
package com.cmcm.cmgame.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.log.LogUtils;
import com.cmcm.cmgame.utils.ConfigUtils;

public class TTFullScreenAd {
    private Activity mActivity;
    private String mAdId;
    private String mGameName;
    private String mGameId;
    private TTFullScreenVideoAd mAd;

    public TTFullScreenAd(Activity activity) {
        mActivity = activity;
    }

    public void load(String adId, String gameName, String gameId) {
        mAdId = adId;
        mGameName = gameName;
        mGameId = gameId;
        if (mActivity == null) {
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).setOrientation(1).build();
        TTAdSdk.getAdManager().createAdNative(mActivity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.warn("gamesdk_FullScreenAd", "load error " + code + " " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    public boolean show(boolean isInReward, final RewardAdListener listener) {
        if (mActivity == null || mAd == null) {
            return false;
        }
        final int adType = isInReward ? 1 : 2;
        mAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                ConfigUtils.reportAd(mGameId, adType, 1);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                ConfigUtils.reportAd(mGameId, adType, 2);
            }

            @Override
            public void onAdClose() {
                ConfigUtils.reportAd(mGameId, adType, 3);
                if (listener != null) listener.onAdClose();
                load(mAdId, mGameName, mGameId);
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) listener.onAdPlayComplete();
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) listener.onSkippedVideo();
            }
        });
        mAd.showFullScreenVideoAd(mActivity);
        mAd = null;
        return true;
    }

    public void release() {
        mActivity = null;
        mAd = null;
    }
}
