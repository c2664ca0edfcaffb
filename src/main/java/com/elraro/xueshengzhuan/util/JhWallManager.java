/*
 * Holds one process-wide download flag that callers set and read through static accessors.
 */
package com.elraro.xueshengzhuan.util;

public class JhWallManager {
    private static boolean isDownLoad;

    public static boolean isDownLoad() {
        return isDownLoad;
    }

    public static void setDownLoad(boolean downLoad) {
        isDownLoad = downLoad;
    }
}
