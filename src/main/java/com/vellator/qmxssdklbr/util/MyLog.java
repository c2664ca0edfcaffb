/*
 * Error-level logging that runs only when LOG_ENABLE is set. logLong splits long messages into
 * pieces of 3072 characters under the tag qmxs_sdk.
 */
package com.vellator.qmxssdklbr.util;

import android.text.TextUtils;
import android.util.Log;

public final class MyLog {
    static public boolean LOG_ENABLE;
    public static void logWithTag(String tag, String msg) {
        // Null or empty messages are dropped.
        if (LOG_ENABLE && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void log(String msg) {
        logLong(msg);
    }

    public static void log(String tag, String msg) {
        logWithTag(tag, msg);
    }

    public static void logLong(final String msg) {
        if (null == msg || msg.length() == 0 || !LOG_ENABLE) {
            return;
        }
        if (msg.length() <= 3 * 1024) {
            Log.e("qmxs_sdk", msg);
        } else {
            String temp = msg;
            // For example, a 7000-character message logs 3072 and 3072 inside the loop, then the
            // remaining 856 after it.
            while (temp.length() > 3 * 1024) {
                String str = temp.substring(0, 3 * 1024);
                temp = temp.substring(3 * 1024);
                Log.e("qmxs_sdk", str);
            }
            Log.e("qmxs_sdk", temp);
        }
    }

}
