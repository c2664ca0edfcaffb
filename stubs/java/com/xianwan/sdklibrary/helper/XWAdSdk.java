// Stand-in for the xianwan ad-wall SDK (not served by any registry): init keeps the app context the
// ad pages are opened from; the app id and secret have no server to go to.
package com.xianwan.sdklibrary.helper;

import android.content.Context;

public class XWAdSdk {
    private static Context sAppContext;

    public static void init(Context context, String appId, String appSecret) {
        sAppContext = context.getApplicationContext();
    }

    static Context getAppContext() {
        return sAppContext;
    }
}
