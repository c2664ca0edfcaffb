/*
 * Manages one game screen's ads through the ad SDK: reward videos, full-screen videos, banners and
 * interaction ads. The constructor resolves ad ids from the GameInfo, reads per-game switches from
 * ConfigUtils, creates the SDK loader and builds one shared reward-video callback. Each load
 * method creates its helper object once and reuses it, and each show method falls back to a load
 * when nothing is cached, so the next show can succeed. The reward video reloads itself after
 * every close. Every public call checks the activity first, so nothing runs once release() has
 * cleared it.
 */
package com.cmcm.cmgame.ad.ttad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.NativeBannerAd;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.gamedata.AdIdConfig;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.log.LogUtils;
import com.cmcm.cmgame.report.AdReportUtils;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.ConfigUtils;
import com.cmcm.cmgame.utils.RandomUtils;
import com.cmcm.cmgame.utils.X5Helper;

public class TTAdManager {
    private String mGameName;
    private String mGameId;
    private Activity mActivity;
    private ViewGroup mBannerAdContainer;
    private ViewGroup mInteractionAdContainer;

    private TTRewardVideoAd mTTRewardVideoAd;
    private TTFullScreenAd mTTFullScreenAd;
    private TTBannerAd mTTBannerAd;
    private TTInteractionAd mTTInteractionAd;

    private TTExpressInteractionAd mTTExpressInteractionAd;
    private String mExpressInteractionADId;
    private NativeBannerAd mNativeBannerAd;
    /**
     * 1 enables the native banner fallback, read per game with default 1; mShowExpressBanner uses
     * the same rule for the express banner.
     */
    private int mShowNativeBanner;
    private int mShowExpressBanner;
    /**
     * Split between real interaction ads and full-screen ads: 100 or more uses only interaction
     * ads, 0 or less only full-screen, anything between picks at random with fallback.
     */
    private int mInteractionAdProbability;

    private String mFullScreenAdID;
    private String mRewardVideoADId;
    private AdSlot mAdSlot;
    private TTAdNative mTTAdNative;
    private RewardAdListener mRewardAdListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardInteractionListener;

    /**
     * True only when X5 init succeeded and the game's "isx5showad" switch (default true) is on; it
     * forces the express banner even when mShowExpressBanner is not 1.
     */
    private boolean mIsX5ShowAd = false;

    public TTAdManager(final Activity activity, final GameInfo gameInfo, ViewGroup mBannerAdContainer, ViewGroup mInteractionAdContainer) {
        init(activity, gameInfo, mBannerAdContainer, mInteractionAdContainer);
    }

    private void init(Activity activity, final GameInfo gameInfo, ViewGroup mBannerAdContainer, ViewGroup mInteractionAdContainer) {
        // 广告id
        this.mActivity = activity;
        mGameName = gameInfo.getName();
        mGameId = gameInfo.getGameId();
        // Ad ids are resolved before the activity check, so they are set even when init returns
        // early.
        loadAdIds(gameInfo);

        this.mBannerAdContainer = mBannerAdContainer;
        this.mInteractionAdContainer = mInteractionAdContainer;

        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "initAd error activity is null");
            return;
        }
        // Each value comes from ConfigUtils for this game id, with the third argument as the
        // default.
        mInteractionAdProbability = ConfigUtils.get(mGameId, "interaction_ad_probability", 0, int.class);
        mShowNativeBanner = ConfigUtils.get(mGameId, "show_native_banner", 1, int.class);
        mShowExpressBanner = ConfigUtils.get(mGameId, "show_express_banner", 1, int.class);
        mIsX5ShowAd = X5Helper.getMX5InitSuccess() && ConfigUtils.get(mGameId, "isx5showad", true, boolean.class);
        LogUtils.error("gamesdk_TTGameAd", "initAd gameId: " + mGameId
                + " mInteractionAdProbability: " + mInteractionAdProbability
                + " mShowNativeBanner: " + mShowNativeBanner
                + " mShowExpressBanner: " + mShowExpressBanner
                + " mIsX5ShowAD：" + mIsX5ShowAd);
        try {
            // If creation throws, mTTAdNative stays null and loadRewardAd later returns without
            // loading anything.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            AdReportUtils.reportAdError("createAdNative-游戏激励视频", 0, e.getMessage());
        }
        if (TextUtils.isEmpty(mRewardVideoADId)) {
            mRewardVideoADId = AdIdConfig.getDefaultRewardVideoId();
        }
        // One listener is built per manager and attached to every loaded reward ad; it is skipped
        // when no reward id exists at all.
        if (!TextUtils.isEmpty(mRewardVideoADId) && mRewardInteractionListener == null) {
            mRewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

                // Per-show state, reset in onAdShow: whether the video finished or the reward was
                // verified, and whether the bar was already clicked.
                boolean mVideoCompleted = false;
                boolean mBarClicked = false;

                @Override
                public void onAdShow() {
                    mVideoCompleted = false;
                    mBarClicked = false;
                    LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd show mRewardVideoADId: " + mRewardVideoADId);
                    reportAdAction((byte) 1);
                    ConfigUtils.reportAd(mGameId, 1, 1);
                    if (mRewardAdListener != null) {
                        mRewardAdListener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onAdVideoBarClick");
                    // Action 5 is reported only on the first bar click of a show, while action 2
                    // and the ConfigUtils click report go out on every click.
                    if (!mBarClicked) {
                        reportAdAction((byte) 5);
                    }
                    mBarClicked = true;
                    reportAdAction((byte) 2);
                    ConfigUtils.reportAd(mGameId, 1, 2);
                }


                // 广告关闭回调
                @Override
                public void onAdClose() {
                    // The activity can set this flag to mark a close whose reward must not be
                    // granted; it is consumed (reset to false) here, so it affects a single close.
                    boolean clearTTRewardFlag = mActivity instanceof H5GameActivity
                            && ((H5GameActivity) mActivity).getClearTTRewardFlag();
                    LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onAdClose clearTTRewardFlag: "
                            + clearTTRewardFlag);
                    // A flagged close reports 29 and calls only onAdClose, never onAdPlayComplete.
                    if (clearTTRewardFlag) {
                        ((H5GameActivity) mActivity).setClearTTRewardFlag(false);
                        reportAdAction((byte) 29);
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onAdClose();
                        }
                    } else {
                        reportAdAction((byte) 20);
                        ConfigUtils.reportAd(mGameId, 1, 3);
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onAdClose();
                        }
                        // If the close comes before onVideoComplete or onRewardVerify, action 27
                        // is reported and the listener still gets onAdPlayComplete, so both close
                        // paths without the flag end with a completion call.
                        if (!mVideoCompleted) {
                            reportAdAction((byte) 27);
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onAdPlayComplete();
                            }
                        }
                    }

                    // 激励视频广告被关闭后清空资源
                    if (mTTRewardVideoAd != null) {
                        // The used ad is dropped so showRewardAd sees no cached ad until the
                        // reload below delivers a fresh one.
                        mTTRewardVideoAd.setRewardAdInteractionListener(null);
                        mTTRewardVideoAd = null;
                    }
                    // 继续加载广告(重新加载,用以下次显示)
                    loadRewardAd();
                }

                @Override
                public void onVideoComplete() {
                    // onRewardVerify sets the same flag, so either event stops onAdClose from
                    // sending action 27.
                    mVideoCompleted = true;
                    LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onVideoComplete");
                    reportAdAction((byte) 22);
                    if (mRewardAdListener != null) {
                        mRewardAdListener.onAdPlayComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onVideoError");
                    reportAdAction((byte) 26);
                    if (mRewardAdListener != null) {
                        mRewardAdListener.onAdError();
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    // This callback only reports action 23; it does not call the game listener.
                    mVideoCompleted = true;
                    LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onRewardVerify verify: "
                            + rewardVerify + " amount: " + rewardAmount + " name: " + rewardName);
                    reportAdAction((byte) 23);
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd has onSkippedVideo");
                    reportAdAction((byte) 25);
                    if (mRewardAdListener != null) {
                        mRewardAdListener.onSkippedVideo();
                    }
                }
            };
        }
    }

    /**
     * Each of the three ids falls back to its AdIdConfig default when H5Extend is null or gives an
     * empty value.
     */
    private void loadAdIds(GameInfo mGameInfo) {
        if (mGameInfo == null) {
            mRewardVideoADId = AdIdConfig.getDefaultRewardVideoId();
            mFullScreenAdID = AdIdConfig.getDefaultFullVideoId();
            mExpressInteractionADId = AdIdConfig.getDefaultExpressInteractionId();
            return;
        }
        String rewardVideoID = null;
        if (mGameInfo.getH5Extend() != null) {
            rewardVideoID = mGameInfo.getH5Extend().getRewardVideoID();
        }
        if (TextUtils.isEmpty(rewardVideoID)) {
            mRewardVideoADId = AdIdConfig.getDefaultRewardVideoId();
        } else {
            mRewardVideoADId = rewardVideoID;
        }

        String fullVideoID = null;
        if (mGameInfo.getH5Extend() != null) {
            fullVideoID = mGameInfo.getH5Extend().getFullVideoID();
        }
        if (TextUtils.isEmpty(fullVideoID)) {
            mFullScreenAdID = AdIdConfig.getDefaultFullVideoId();
        } else {
            mFullScreenAdID = fullVideoID;
        }
        String expressInteractionID = null;
        if (mGameInfo.getH5Extend() != null) {
            expressInteractionID = mGameInfo.getH5Extend().getExpressInteractionID();
        }
        if (TextUtils.isEmpty(expressInteractionID)) {
            mExpressInteractionADId = AdIdConfig.getDefaultExpressInteractionId();
        } else {
            mExpressInteractionADId = expressInteractionID;
        }
    }

    public void loadRewardAd() {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "loadRewardAd activity destroyed");
            return;
        }
        LogUtils.debug("gamesdk_TTGameAd", "loadRewardAd mRewardVideoADId: " + mRewardVideoADId);
        if (TextUtils.isEmpty(mRewardVideoADId)) {
            reportAdAction((byte) 28);
            return;
        }
        // The slot is built once, so its code id is whatever mRewardVideoADId held on the first
        // load; later changes to the id are not picked up.
        if (mAdSlot == null) {
            LogUtils.debug("gamesdk_TTGameAd", "loadRewardAd init ad slot and mRewardVideoADId: " + mRewardVideoADId);
            mAdSlot = new AdSlot.Builder()
                    .setCodeId(mRewardVideoADId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("增加玩游戏次数") // 奖励的名称
                    .setRewardAmount(1)  // 奖励的数量
                    .setUserID("")// 用户id
                    .setMediaExtra("") //附加参数
                    .setOrientation(1) //期望视频的播放方向
                    .build();

        }
        // Reached when createAdNative failed in init or after release().
        if (mTTAdNative == null) {
            LogUtils.warn("gamesdk_TTGameAd", "loadRewardAd init mTTAdNative is null");
            return;
        }
        // Loading is asynchronous: the ad is only usable after onRewardVideoAdLoad stores it.
        mTTAdNative.loadRewardVideoAd(mAdSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.warn("gamesdk_TTGameAd", "loadRewardAd onError code: " + code
                        + " message: " + message);
                reportAdAction((byte) 21);
                AdReportUtils.reportAdError("onError-游戏激励视频", code, message);
                try {
                    // 激励视频加载失败，加载全屏视频
                    boolean replaceRewardAdSwitch = ConfigUtils.get("", "replace_rewardvideo", false, boolean.class);
                    // With the global "replace_rewardvideo" switch (default false) on, a failed
                    // reward load preloads a full-screen ad so showRewardAd can show that instead.
                    if (replaceRewardAdSwitch) {
                        loadFullScreenAd();
                    }
                } catch (Exception e) {
                    LogUtils.warn("gamesdk_TTGameAd", "loadRewardAd onError exception: " + e.getMessage());
                }
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.debug("gamesdk_TTGameAd", "loadRewardAd onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.debug("gamesdk_TTGameAd", "loadRewardAd onRewardVideoAdLoad");
                // Attaching the shared listener here is what routes show, close and reward events
                // back to mRewardAdListener.
                mTTRewardVideoAd = ttRewardVideoAd;
                mTTRewardVideoAd.setRewardAdInteractionListener(mRewardInteractionListener);
            }
        });

    }

    /**
     * Returns true only when a cached reward video was shown; the full-screen fallback still
     * returns false.
     */
    public boolean showRewardAd(RewardAdListener listener) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "showTTRewardAd activity destroyed");
            return false;
        }
        // The listener is kept in a field because the shared interaction listener reads it on
        // every callback, so the latest caller receives all later events.
        mRewardAdListener = listener;
        reportAdAction((byte) 3);
        // No cached ad: action 3 is already reported as a request, action 4 follows as a miss, and
        // a reload is started.
        if (mTTRewardVideoAd == null) {
            boolean replaceRewardADSwitch = ConfigUtils.get("", "replace_rewardvideo", false, boolean.class);
            boolean showFullScreenAdRes = false;
            if (replaceRewardADSwitch) {
                // In the fallback only onAdClose is forwarded to the reward listener; show,
                // complete and skip events from the full-screen ad are dropped.
                showFullScreenAdRes = showFullScreenAd(true, new RewardAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdError() {
                    }

                    @Override
                    public void onAdPlayComplete() {
                    }

                    @Override
                    public void onAdClose() {
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onAdClose();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }
            // The "no ad" toast appears only when no fallback was shown, either because the switch
            // is off or because no full-screen ad was ready.
            if (!showFullScreenAdRes) {
                Toast.makeText(mActivity, "暂无广告", Toast.LENGTH_LONG).show();
            }
            LogUtils.error("gamesdk_TTGameAd", "showTTRewardAd replaceRewardADSwitch: " + replaceRewardADSwitch
                    + " showFullScreenAdRes: " + showFullScreenAdRes);
            reportAdAction((byte) 4);
            loadRewardAd();
            return false;
        }
        mTTRewardVideoAd.showRewardVideoAd(mActivity);
        return true;
    }


    public void loadBannerAd() {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "loadBannerAd activity destroyed");
            return;
        }
        String expressBannerAdId = AdIdConfig.getExpressBannerId();
        // The express banner wins when its id exists and either switch allows it; otherwise the
        // native banner is used only when its id exists and mShowNativeBanner is 1.
        if (!TextUtils.isEmpty(expressBannerAdId) && (mShowExpressBanner == 1 || mIsX5ShowAd)) {
            // The banner helper and its container are set once and reused by later loads.
            if (mTTBannerAd == null) {
                mTTBannerAd = new TTBannerAd(mActivity);
                mTTBannerAd.setContainer(mBannerAdContainer);
            }
            mTTBannerAd.load(expressBannerAdId, mGameName, mGameId);
        } else {
            String nativeBannerAdId = AdIdConfig.getNativeBannerId();
            if (!TextUtils.isEmpty(nativeBannerAdId)) {
                if (mShowNativeBanner == 1) {
                    if (mNativeBannerAd == null) {
                        mNativeBannerAd = new NativeBannerAd();
                        mNativeBannerAd.setContainer(mBannerAdContainer);
                    }
                    mNativeBannerAd.load(nativeBannerAdId, mGameName, mGameId);
                }
            }
        }
    }

    /**
     * Does not display anything itself: it reports whether the existing banner is showing, and
     * loads one when neither banner helper exists yet.
     */
    public boolean showBannerAd() {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "showBannerAd activity destroyed");
            return false;
        }
        if (mTTBannerAd != null) {
            return mTTBannerAd.isShowing();
        } else if (mNativeBannerAd != null) {
            return mNativeBannerAd.isShowing();
        }
        loadBannerAd();
        return false;
    }

    public void hideBannerAd() {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "hideBannerAd activity destroyed");
            return;
        }
        if (mTTBannerAd != null) {
            mTTBannerAd.hide();
        } else if (mNativeBannerAd != null) {
            mNativeBannerAd.hide();
        } else if (mBannerAdContainer != null) {
            mBannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Between 1 and 99 both kinds are preloaded so showInteractionAd can fall back from one to the
     * other.
     */
    public void loadInteractionAd() {
        if (mInteractionAdProbability >= 100) {
            loadRealInteractionAd();
        } else if (mInteractionAdProbability <= 0) {
            loadFullScreenAd();
        } else {
            loadRealInteractionAd();
            loadFullScreenAd();
        }
    }

    public boolean showInteractionAd() {
        if (mInteractionAdProbability >= 100) {
            return showRealInteractionAd();
        } else if (mInteractionAdProbability <= 0) {
            return showFullScreenAd();
        } else {
            // Example with probability 30: a draw of 30 or less tries the interaction ad first and
            // then full-screen, any higher draw tries full-screen first and then the interaction
            // ad.
            int nextInt = RandomUtils.nextInt(100);
            if (nextInt <= mInteractionAdProbability) {
                boolean showResult = showRealInteractionAd();
                if (!showResult) {
                    showResult = showFullScreenAd();
                }
                return showResult;
            } else {
                boolean showResult = showFullScreenAd();
                if (!showResult) {
                    showResult = showRealInteractionAd();
                }
                return showResult;
            }
        }
    }

    /**
     * Prefers the id-based interaction ad; only when that id is empty does it use AdIdConfig's
     * interaction data, which also needs a container.
     */
    private boolean loadRealInteractionAd() {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "loadRealInteractionAd activity destroyed");
            return false;
        }
        if (!TextUtils.isEmpty(mExpressInteractionADId)) {
            if (mTTInteractionAd == null) {
                mTTInteractionAd = new TTInteractionAd(mActivity);
            }
            mTTInteractionAd.load(mExpressInteractionADId, mGameName, mGameId);
            return true;
        } else {
            if (mInteractionAdContainer == null) {
                LogUtils.error("gamesdk_TTGameAd", "loadInteractionAd error mInteractionAdContainer is null");
                return false;
            }
            String interactionData = AdIdConfig.getInteractionData();
            if (TextUtils.isEmpty(interactionData)) {
                return false;
            }
            LogUtils.debug("gamesdk_TTGameAd", "loadInteractionAd data: ");
            if (mTTExpressInteractionAd == null) {
                mTTExpressInteractionAd = new TTExpressInteractionAd(mInteractionAdContainer);
            }
            // A throwing load is only logged, and the method still returns true.
            try {
                mTTExpressInteractionAd.load(interactionData, mGameName, mGameId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    private boolean showRealInteractionAd() {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "showRealInteractionAd activity destroyed");
            return false;
        }
        // The id-based ad counts as shown as soon as show() is called; the data-based ad reports
        // its own result.
        if (mTTInteractionAd != null) {
            mTTInteractionAd.show();
            return true;
        } else if (mTTExpressInteractionAd != null) {
            return mTTExpressInteractionAd.show(mActivity);
        }
        LogUtils.error("gamesdk_TTGameAd", "showTrulyInteractionAd fail to reload InteractionAd");
        // Neither ad exists yet, so a load is started for the next call and this call fails.
        loadRealInteractionAd();
        return false;
    }

    /**
     * Checks only the data-based ad; the id-based interaction ad is not considered.
     */
    public boolean isExpressInteractionReady() {
        return mTTExpressInteractionAd != null && mTTExpressInteractionAd.isReady();
    }

    private void loadFullScreenAd() {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "loadFullScreenAD activity destroyed");
            return;
        }
        if (TextUtils.isEmpty(mFullScreenAdID)) {
            LogUtils.error("gamesdk_TTGameAd", "loadFullScreenAD fullScreenAdID is null");
            return;
        }
        if (mTTFullScreenAd == null) {
            mTTFullScreenAd = new TTFullScreenAd(mActivity);
        }
        mTTFullScreenAd.load(mFullScreenAdID, mGameName, mGameId);
    }

    /**
     * Interstitial path: not inside a reward flow and no listener.
     */
    private boolean showFullScreenAd() {
        return showFullScreenAd(false, null);
    }

    /**
     * isInReward and the listener are passed straight to the full-screen helper; showRewardAd
     * passes true with a listener that forwards close.
     */
    private boolean showFullScreenAd(boolean isInReward, RewardAdListener listener) {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            LogUtils.error("gamesdk_TTGameAd", "showFullScreenAD activity destroyed");
            return false;
        }
        if (mTTFullScreenAd != null) {
            boolean showRes = mTTFullScreenAd.show(isInReward, listener);
            LogUtils.error("gamesdk_TTGameAd", "showFullScreenAD showRes: " + showRes);
            return showRes;
        }
        LogUtils.error("gamesdk_TTGameAd", "showFullScreenAD fail to reload fullScreeAd");
        loadFullScreenAd();
        return false;
    }

    /**
     * Every event is reported under the game name and the reward-video id; only the byte action
     * code tells the events apart.
     */
    private void reportAdAction(byte ACTION) {
        new gamemoneysdk_sdk_ad_action()
                .doReportEx(
                        mGameName,
                        mRewardVideoADId,
                        "",
                        ACTION,
                        "游戏激励视频",
                        mGameName,
                        "激励视频",
                        "今日头条");
    }

    public void release() {
        // Clearing the activity makes every later load and show return at its activity check.
        mActivity = null;
        mAdSlot = null;
        mTTAdNative = null;
        mRewardInteractionListener = null;
        // The listener is detached so the SDK cannot call back into this manager after release.
        if (mTTRewardVideoAd != null) {
            mTTRewardVideoAd.setRewardAdInteractionListener(null);
            mTTRewardVideoAd = null;
        }
        if (mTTFullScreenAd != null) {
            mTTFullScreenAd.release();
            mTTFullScreenAd = null;
        }
        if (mTTBannerAd != null) {
            mTTBannerAd.release();
            mTTBannerAd = null;
        }
        if (mTTInteractionAd != null) {
            mTTInteractionAd.release();
            mTTInteractionAd = null;
        }
        if (mNativeBannerAd != null) {
            mNativeBannerAd.release();
            mNativeBannerAd = null;
        }
        if (mTTExpressInteractionAd != null) {
            mTTExpressInteractionAd.release();
            mTTExpressInteractionAd = null;
        }
    }


}
