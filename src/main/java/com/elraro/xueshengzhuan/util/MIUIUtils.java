package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断是否为小米MIUI系统
 */
public class MIUIUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * MIUI sets the system property ro.miui.ui.version.name; other systems leave it empty.
     */
    public static boolean isMIUI(Context context) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, KEY_MIUI_VERSION_NAME, "");
            return !TextUtils.isEmpty(value);
        } catch (Exception e) {
            return false;
        }
    }
}
