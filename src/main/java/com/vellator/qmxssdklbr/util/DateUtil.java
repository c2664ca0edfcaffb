/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern supplied by the caller. Both
 * methods do the same thing and build a new formatter on every call, using the default locale and
 * time zone.
 */
package com.vellator.qmxssdklbr.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    static {
        new ThreadLocal<>();
    }

    /**
     * format timestamp to string
     */
    public static String formatTimestamp(long milesSecond, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(milesSecond);
        return sdf.format(date);
    }

    public static String formatDateTime(long milesSecond, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(milesSecond);
        return sdf.format(date);
    }
}
