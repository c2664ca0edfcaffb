// Stand-in for the cmgame mini-game platform SDK's in-page interaction ad (not served by any
// registry; the app's own TTAdManager/TTAdUtils in this package are not stand-ins): the data names
// the ad; it is loaded through the (stand-in) ByteDance ad SDK into the (hidden) container, and
// show() reveals it once. Shows and clicks are reported to the app as ad type 4.
package com.cmcm.cmgame.ad.ttad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.log.LogUtils;
import com.cmcm.cmgame.utils.ConfigUtils;

import java.util.List;

public class TTExpressInteractionAd {
    private final ViewGroup mContainer;
    private boolean mReady;

    public TTExpressInteractionAd(ViewGroup container) {
        mContainer = container;
    }

    public void load(String data, String gameName, final String gameId) {
        AdSlot slot = new AdSlot.Builder().setCodeId(data).setAdCount(1)
                .setExpressViewAcceptedSize(300, 300).build();
        TTAdSdk.getAdManager().createAdNative(mContainer.getContext()).loadNativeExpressAd(slot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.warn("gamesdk_ExpressInteraction", "load error " + code + " " + message);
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
                                ConfigUtils.reportAd(gameId, 4, 2);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                ConfigUtils.reportAd(gameId, 4, 1);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                LogUtils.warn("gamesdk_ExpressInteraction", "render fail " + code + " " + msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                mContainer.removeAllViews();
                                mContainer.addView(view);
                                mReady = true;
                            }
                        });
                        ad.setDislikeCallback(null, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                mContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        ad.render();
                    }
                });
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean show(Activity activity) {
        if (!mReady) {
            return false;
        }
        mReady = false;
        mContainer.setVisibility(View.VISIBLE);
        return true;
    }

    public void release() {
        mContainer.removeAllViews();
        mReady = false;
    }
}
