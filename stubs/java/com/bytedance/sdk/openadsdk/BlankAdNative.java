// Stand-in for the ByteDance ad SDK (not served by any registry): every load answers on the main
// thread with one blank ad built for the request (never an error, never a timeout).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class BlankAdNative implements TTAdNative {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    BlankAdNative(Context context) {
        mContext = context;
    }

    @Override
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        mMainHandler.post(() -> listener.onSplashAdLoad(new TTSplashAd(mContext, slot)));
    }

    @Override
    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        mMainHandler.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new TTNativeExpressAd(mContext, slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        mMainHandler.post(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        mMainHandler.post(() -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
            listener.onFullScreenVideoCached();
        });
    }
}
