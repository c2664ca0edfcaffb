// Stand-in for the ByteDance ad SDK (not served by any registry): hands out the blank-ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new BlankAdNative(context);
    }
}
