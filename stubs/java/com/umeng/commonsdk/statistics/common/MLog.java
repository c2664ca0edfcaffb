// Stand-in for the Umeng common SDK's logger (not served by any registry): writes to logcat.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
