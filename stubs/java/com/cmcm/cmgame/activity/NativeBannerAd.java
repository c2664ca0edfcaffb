// Stand-in for the cmgame mini-game platform SDK's banner ad (not served by any registry): loads one
// template ad through the (stand-in) ByteDance ad SDK and shows it in the container once rendered.
// Shows and clicks are reported to the app as ad type 3.
package com.cmcm.cmgame.activity;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.log.LogUtils;
import com.cmcm.cmgame.utils.ConfigUtils;

import java.util.List;

public class NativeBannerAd {
    private ViewGroup mContainer;
    private boolean mShowing;

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public void load(String adId, String gameName, final String gameId) {
        if (mContainer == null) {
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).setAdCount(1)
                .setExpressViewAcceptedSize(320, 50).build();
        TTAdSdk.getAdManager().createAdNative(mContainer.getContext()).loadNativeExpressAd(slot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.warn("gamesdk_BannerAd", "load error " + code + " " + message);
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
                                ConfigUtils.reportAd(gameId, 3, 2);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                ConfigUtils.reportAd(gameId, 3, 1);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                LogUtils.warn("gamesdk_BannerAd", "render fail " + code + " " + msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                if (mContainer == null) {
                                    return;
                                }
                                mContainer.removeAllViews();
                                mContainer.addView(view);
                                mContainer.setVisibility(View.VISIBLE);
                                mShowing = true;
                            }
                        });
                        ad.render();
                    }
                });
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void hide() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        mShowing = false;
    }

    public void release() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        mContainer = null;
        mShowing = false;
    }
}
