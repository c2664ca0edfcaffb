/*
 * Formats a byte count with the largest 1024-based unit that fits, rounded to at most two
 * decimals.
 */
package com.elraro.xueshengzhuan.util;

import java.text.DecimalFormat;

public class StringUtils {
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    /**
     * 单位换算
     */
    public static String bytesToHuman(long value) {
        // Ordered largest first so the loop stops at the biggest unit not above value; 1536
        // matches K and gives "1.5 KB", and 1048576 gives "1 MB".
        final long[] dividers = new long[]{T, G, M, K, 1};
        final String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        // Zero and any negative value give "0 B".
        if (value < 1)
            return "0 " + units[units.length - 1];
        String result = null;
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            if (value >= divider) {
                result = format(value, divider, units[i]);
                break;
            }
        }
        return result;
    }

    /**
     * 将long型转为最多两位小数+单位得到字符串
     */
    private static String format(long value, long divider, String unit){
        double result =
                divider > 1 ? (double) value / (double) divider : (double) value;
        // "#.##" drops trailing zeros, and the decimal separator follows the default locale.
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
