package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录工具
 */
public class StorageUtils {

    /**
     * 应用缓存目录：外部存储可用时为外部缓存目录，否则为内部缓存目录
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    /**
     * 缓存目录下名为folder的子目录路径（不创建）
     */
    public static String getCacheByFolder(Context context, String folder) {
        return new File(getCacheDirectory(context), folder).getAbsolutePath();
    }
}
