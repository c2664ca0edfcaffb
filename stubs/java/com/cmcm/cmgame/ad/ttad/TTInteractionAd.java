// Stand-in for the cmgame mini-game platform SDK's interaction ad (not served by any registry; the
// app's own TTAdManager/TTAdUtils in this package are not stand-ins): loads one template ad through
// the (stand-in) ByteDance ad SDK; show() puts it in a dialog. Show, click and close are reported
// to the app as ad type 4; after a close the next ad is loaded.
package com.cmcm.cmgame.ad.ttad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.log.LogUtils;
import com.cmcm.cmgame.utils.ConfigUtils;

import java.util.List;

public class TTInteractionAd {
    private Activity mActivity;
    private String mAdId;
    private String mGameName;
    private String mGameId;
    private View mAdView;
    private Dialog mDialog;

    public TTInteractionAd(Activity activity) {
        mActivity = activity;
    }

    public void load(String adId, String gameName, String gameId) {
        mAdId = adId;
        mGameName = gameName;
        mGameId = gameId;
        if (mActivity == null) {
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).setAdCount(1)
                .setExpressViewAcceptedSize(300, 300).build();
        TTAdSdk.getAdManager().createAdNative(mActivity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.warn("gamesdk_InteractionAd", "load error " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        ConfigUtils.reportAd(mGameId, 4, 2);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        ConfigUtils.reportAd(mGameId, 4, 1);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.warn("gamesdk_InteractionAd", "render fail " + code + " " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        mAdView = view;
                    }
                });
                ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                ad.render();
            }
        });
    }

    public void show() {
        if (mActivity == null || mActivity.isFinishing() || mAdView == null) {
            return;
        }
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(mAdView);
        mAdView = null;
        mDialog.setOnDismissListener(dialog -> {
            mDialog = null;
            ConfigUtils.reportAd(mGameId, 4, 3);
            load(mAdId, mGameName, mGameId);
        });
        mDialog.show();
    }

    public void release() {
        mActivity = null;
        mAdView = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
