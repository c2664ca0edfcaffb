package com.vellator.qmxssdklbr.constant;

import android.os.Environment;

/**
 * 常量配置
 *
 */
public class Constants {
    // 手机外部存储的根路径
    public static String externalStorageRoot = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/";
    /**
     * Public and non-final, so any caller may reassign it at run time.
     */
    public static String pathPrefix = "";

    // 密钥
    public static final byte[] signKeyBytes = { 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0 };
}
