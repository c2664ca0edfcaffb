// Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): a plain ad service.
// Every load answers with one blank ad; no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager sAdManager = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return sAdManager;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
