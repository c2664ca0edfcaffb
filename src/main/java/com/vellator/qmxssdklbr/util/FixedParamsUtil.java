/*
 * Builds the common request parameters. These are a device description from stored preferences,
 * the package name, the version code and name, fixed sign and device type codes, and a random
 * nonce. getInstance creates a new object every time, so the nonce changes on each call. getParams
 * adds a timestamp shifted by a stored offset.
 */
package com.vellator.qmxssdklbr.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.UUID;

public class FixedParamsUtil {
    public HashMap<String, String> params;
    public static FixedParamsUtil instance;
    public FixedParamsUtil(Context context) {
        initParams(context);
    }
    public static FixedParamsUtil getInstance(Context context) {
        instance = new FixedParamsUtil(context);
        return instance;
    }

    public final void initParams(Context context) {
        params = new HashMap<>();
        // Joins the stored osModel, osRelease and osSdkInt with slashes. Each value is empty when
        // absent, so with none stored the value is "//".
        params.put("paltform", SPConfigManager.getInstance().preferences.getString("osModel", "") + "/" + SPConfigManager.getInstance().preferences.getString("osRelease", "") + "/" + SPConfigManager.getInstance().preferences.getString("osSdkInt", ""));
        params.put("packageName", context.getPackageName());
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 514 is sent when the package info cannot be read.
            versionCode = 514;
        }
        params.put("versionCode", String.valueOf(versionCode));
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到时版本名为null
        }
        // versionName can be stored as null here.
        params.put("versionName", versionName);
        params.put("signCode", String.valueOf("0"));
        params.put("deviceType", String.valueOf("1"));
        params.put("nonceStr", UUID.randomUUID().toString().replaceAll("-", ""));
    }

    public HashMap<String, String> getParams() {
        // For example, a clock of 1,000,000 and a TIME_DIFF of 2,000 give 998,000; with no stored
        // offset the raw clock is used. The entry is overwritten on each call.
        long timestamp = System.currentTimeMillis() - SPConfigManager.getInstance().preferences.getLong("TIME_DIFF", 0L);
        params.put("timestamp", String.valueOf(timestamp));
        return params;
    }
}
