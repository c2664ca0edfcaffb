// Stand-in for the xianwan ad-wall SDK (not served by any registry): opens the blank ad page
// (XWADPageActivity) from the context given to XWAdSdk.init.
package com.xianwan.sdklibrary.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XWADPage {

    public static void jumpToAD(XWADPageConfig config) {
        Context context = XWAdSdk.getAppContext();
        if (context == null) {
            Log.e("XWADPage", "jumpToAD before XWAdSdk.init");
            return;
        }
        Intent intent = new Intent(context, XWADPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(XWADPageActivity.EXTRA_UID, config.uid);
        intent.putExtra(XWADPageActivity.EXTRA_AD_ID, config.advertID);
        intent.putExtra(XWADPageActivity.EXTRA_PAGE_TYPE, config.pageType);
        context.startActivity(intent);
    }
}
