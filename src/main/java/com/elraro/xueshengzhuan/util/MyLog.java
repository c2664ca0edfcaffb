package com.elraro.xueshengzhuan.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具，所有日志以error级别输出
 */
public final class MyLog {

    private static final String TAG = "xueshengzhuan";

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Empty messages are dropped. Messages over 3072 characters are logged in 3072-character
     * chunks, so long server replies are not cut by logcat.
     */
    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }
        int max = 3 * 1024;
        if (msg.length() <= max) {
            Log.e(tag, msg);
        } else {
            for (int start = 0; start < msg.length(); start += max) {
                Log.e(tag, msg.substring(start, Math.min(msg.length(), start + max)));
            }
        }
    }
}
