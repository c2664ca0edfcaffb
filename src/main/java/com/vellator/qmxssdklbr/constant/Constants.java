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
    /**
     * Base address of the SDK server, ending in "/"; request paths are appended to it. Public and
     * non-final like pathPrefix, so it can be pointed at another server (e.g. a local test one).
     */
    public static String baseUrl = "https://sdk.client.example/";
    // 提交任务
    public static String SDK_TASK_COMMIT = "sdk/task/commit";

    // 密钥
    public static final byte[] signKeyBytes = { 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0 };
}
