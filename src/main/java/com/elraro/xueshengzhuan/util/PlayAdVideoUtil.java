package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.eventarch.XSZTagsManager;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetDetailAddress;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.HashMap;

/**
 * 播放穿山甲激励视频。看完（奖励校验通过）后回调scanCompleted。
 * maxCount大于0时为每日次数上限：当天已看次数记在Constants.theDayKeyPrefix+"videoCount"，
 * 达到上限不再播放（TaskFragment据此显示"明天再来"）。
 * type只是视频的用途：0签到，1小游戏翻倍，2南风游戏，3每日任务。
 * 签到视频先向服务器报告开始（VIDEO_START），看完凭返回的signalling报告结束（VIDEO_END），
 * 结束返回的point即奖励，由ActMain弹出奖励框。
 */
public class PlayAdVideoUtil {

    /**
     * 未指定广告位时的默认激励视频广告位
     */
    public static final String DEFAULT_REWARD_VIDEO_ID = "YOUR_REWARD_VIDEO_CODE_ID";

    private static PlayAdVideoUtil instance;

    private boolean isLoading;

    public interface OnScanCompletedCallback {
        void scanCompleted();
    }

    public static synchronized PlayAdVideoUtil getInstance() {
        if (instance == null) {
            instance = new PlayAdVideoUtil();
        }
        return instance;
    }

    public void playRewardAdVideo(Activity activity, int maxCount, OnScanCompletedCallback callback) {
        playRewardAdVideo(activity, maxCount, 0, callback);
    }

    /**
     * 使用默认广告位：签到视频用本地保存的"video_ad_sign"，其余用DEFAULT_REWARD_VIDEO_ID
     */
    public void playRewardAdVideo(Activity activity, int maxCount, int type, OnScanCompletedCallback callback) {
        String codeId = DEFAULT_REWARD_VIDEO_ID;
        if (activity != null && type == 0) {
            String signId = new BaseObj(activity).appContext.getString("video_ad_sign");
            if (!Tool.isEmptyNull(signId)) {
                codeId = signId;
            }
        }
        playRewardAdVideo(activity, maxCount, type, codeId, callback);
    }

    public void playRewardAdVideo(final Activity activity, final int maxCount, final int type, final String codeId, final OnScanCompletedCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final BaseObj baseObj = new BaseObj(activity);
        final String countKey = Constants.theDayKeyPrefix + "videoCount";
        if (maxCount > 0 && baseObj.appContext.getInt(countKey) >= maxCount) {
            Toast.makeText(activity, "今日视频次数已用完，明天再来吧", Toast.LENGTH_SHORT).show();
            return;
        }
        // 一次只加载一个视频，防止连点
        if (isLoading) {
            return;
        }
        isLoading = true;
        Toast.makeText(activity, "视频加载中…", Toast.LENGTH_SHORT).show();
        if (type != 0) {
            loadRewardAdVideo(activity, maxCount, type, codeId, null, callback);
            return;
        }
        NetRequestUtil.getInstance(activity).post(1, NetDetailAddress.VIDEO_START, ((ActBase) activity).getBasicParam(), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                loadRewardAdVideo(activity, maxCount, type, codeId, JSONUtil.GetJSONStrFromJSONObject(result, "signalling"), callback);
            }

            @Override
            public void onFail(int code, String msg) {
                isLoading = false;
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String error) {
                isLoading = false;
            }
        });
    }

    private void loadRewardAdVideo(final Activity activity, final int maxCount, final int type, String codeId, final String signalling, final OnScanCompletedCallback callback) {
        final BaseObj baseObj = new BaseObj(activity);
        final String countKey = Constants.theDayKeyPrefix + "videoCount";
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("奖励")
                .setRewardAmount(1)
                .setUserID(baseObj.appContext.getString("UserId"))
                .setMediaExtra(String.valueOf(type))
                .setOrientation(1)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                isLoading = false;
                MyLog.e("PlayAdVideoUtil", code + ":" + message);
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, "暂无视频，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                isLoading = false;
                if (activity.isFinishing()) {
                    return;
                }
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    private boolean verified;

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        if (verified && callback != null) {
                            callback.scanCompleted();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        Toast.makeText(activity, "视频播放出错", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        if (rewardVerify && !verified) {
                            verified = true;
                            if (maxCount > 0) {
                                baseObj.appContext.setInt(countKey, baseObj.appContext.getInt(countKey) + 1);
                            }
                            if (signalling != null) {
                                reportEnd(activity, signalling);
                            }
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }

    private void reportEnd(final Activity activity, String signalling) {
        HashMap<String, String> params = new HashMap<>(((ActBase) activity).getBasicParam());
        params.put("signalling", signalling);
        NetRequestUtil.getInstance(activity).post(1, NetDetailAddress.VIDEO_END, params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                int point = JSONUtil.GetJSONIntFromJSONObject(result, "point");
                ((ActBase) activity).updateUser(point);
                XSZEventBus.getDefault().post(XSZTagsManager.SHOW_VIDEOREWARD_DIALOG, point);
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String error) {
            }
        });
    }
}
