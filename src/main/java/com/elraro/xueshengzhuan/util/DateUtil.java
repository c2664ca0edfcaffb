/*
 * Converts between millisecond timestamps, Date objects and Chinese display strings, and builds a
 * new SimpleDateFormat on each call instead of sharing one. getTimestampString chooses its pattern
 * by asking isSameDay and isYesterday. Those two compare against day bounds that
 * getTodayStartAndEndTime and getYesterdayStartAndEndTime compute from the current clock in the
 * default time zone. fromToday sorts the gap between now and a past time into minute, hour, day,
 * month or year buckets using fixed second counts.
 */
package com.elraro.xueshengzhuan.util;

import com.elraro.xueshengzhuan.entity.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {
    public static final String FORMAT_0 = "yyyy-MM-dd HH:mm:ss";
    /**
     * Seconds in a 360-day year of twelve 30-day months, 31104000. fromToday divides by it for
     * years and uses it as the upper bound of the month bucket.
     */
    private static final int ONE_YEAR = 60 * 60 * 24 * 30 * 12;
    /**
     * 一月的秒数，60×60×24×30=2592000
     */
    private static final int ONE_MONTH = 60 * 60 * 24 * 30;
    /**
     * 一天的秒数，60*60*24=86400
     */
    private static final int ONE_DAY = 60 * 60 * 24;
    /**
     * 一小时的秒数
     */
    private static final int ONE_HOUR = 60 * 60;
    /**
     * 一分钟的秒数
     */
    private static final int ONE_MINUTE = 60;
    /**
     * Used by reverse2Date for 8-character input. Parsing a time-only pattern leaves the date
     * fields at the epoch day.
     */
    private static final String FORMAT_2 = "HH:mm:ss";
    private static final String FORMAT_1 = "yyyy-MM-dd";

    /**
     * Formats an epoch-millisecond value with the given pattern and Chinese locale symbols. An
     * invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getDateString(long ms, String format) {
        SimpleDateFormat dateFormat = null;
        dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        String dataString = dateFormat.format(new Date(ms));
        return dataString;
    }

    /**
     * 将格式化的日期字符转换为java.util.Date
     *
     * @param date 输入对应格式的字符
     * @return
     */
    public static Date reverse2Date(String date) {
        try {
            SimpleDateFormat sdf = null;
            Date d = null;
            // Null, empty, shorter than 8 characters after trimming, or containing "null" all
            // return null without parsing.
            if (date == null || "".equals(date) || date.trim().length() < 8
                    || date.indexOf("null") != -1) {
                return null;
            }
            // The trimmed length alone picks the pattern: 8 selects HH:mm:ss, 10 selects
            // yyyy-MM-dd and 19 selects yyyy-MM-dd HH:mm:ss. Any other length returns null.
            if (date.trim().length() == 8) {
                sdf = new SimpleDateFormat(FORMAT_2, Locale.getDefault());
            } else if (date.trim().length() == 10) {
                sdf = new SimpleDateFormat(FORMAT_1, Locale.getDefault());

            } else if (date.trim().length() == 19) {
                sdf = new SimpleDateFormat(FORMAT_0, Locale.getDefault());

            } else {
                return null;
            }
            // Any exception from here is caught below, printed and turned into null, so callers
            // get either a Date or null.
            d = sdf.parse(date);
            return d;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a relative age label for a past millisecond timestamp. A time equal to now or in the
     * future gives 刚刚 because the gap is not positive.
     */
    public static String fromToday(long loginTime) {
        long currentT = System.currentTimeMillis();
        long spaceT = currentT - loginTime;
        // The gap is truncated to whole seconds and narrowed to int.
        int seconds = (int) (spaceT / (1000));
        if (seconds <= 0) {
            return "刚刚";
        } else if (seconds < ONE_HOUR) {
            // Minute, hour and day counts round up by adding one. For example, 90 seconds gives
            // 90/60+1 = 2 and prints 2分钟前, while 3599 seconds gives 59+1 = 60 and prints 1小时前.
            int minutes = seconds / ONE_MINUTE + 1;
            if (minutes == 60) {
                return "1小时前";
            }
            return minutes + "分钟前";
        } else if (seconds < ONE_DAY) {
            int hours = seconds / ONE_HOUR + 1;
            if (hours == 24) {
                return "1天前";
            }
            return hours + "小时前";
        } else if (seconds < ONE_MONTH) {
            int days = seconds / ONE_DAY + 1;
            if (days == 31) {
                return "1月前";
            }
            return days + "天前";
        } else if (seconds < ONE_YEAR) {
            // Months and years are not rounded up. For example, 7776000 seconds gives
            // 7776000/2592000 = 3 and prints 3月前.
            int months = seconds / ONE_MONTH;
            return months + "月前";
        } else {
            int years = seconds / ONE_YEAR;
            return years + "年前";
        }
    }

    /**
     * 格式化日期时间：显示格式为  MM-dd
     *
     * @param
     * @return
     */
    public static String formatMonthDay(long dateLong) {

        SimpleDateFormat sdf = new SimpleDateFormat(
                "MM-dd", Locale.getDefault());
        // The long is boxed to a Long, which DateFormat.format(Object) treats as epoch
        // milliseconds.
        return sdf.format(dateLong);
    }

    /**
     * 判断时间日期
     * @param date
     * @return
     */
    public static String getTimestampString(Date date) {
        long time = date.getTime();
        String format = null;
        // Today uses the 12-hour hh field with a period word taken from the 24-hour value: 0–6
        // gives 凌晨, 7–11 gives 上午, 12–17 gives 下午 and 18–23 gives 晚上, so 14:05 prints 下午 02:05.
        // Yesterday and older times use the 24-hour HH field.
        if (isSameDay(time)) {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour > 17) {
                format = "晚上 hh:mm";
            } else if (hour >= 0 && hour <= 6) {
                format = "凌晨 hh:mm";
            } else if (hour > 11 && hour <= 17) {
                format = "下午 hh:mm";
            } else {
                format = "上午 hh:mm";
            }
        } else if (isYesterday(time)) {
            format = "昨天 HH:mm";
        } else {
            // Any time that is neither today nor yesterday, including a future day, shows month
            // and day without a year.
            format = "M月d日 HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * 判断是否是同一天
     * @param time
     * @return
     */
    private static boolean isSameDay(long time) {
        TimeInfo timeInfo = getTodayStartAndEndTime();
        // Both bounds are exclusive, so an instant at exactly 00:00:00.000 or 23:59:59.999 does
        // not count as today. isYesterday applies the same rule.
        if (time > timeInfo.getStartTime() && time < timeInfo.getEndTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否是昨天
     * @param time
     * @return
     */
    private static boolean isYesterday(long time) {
        TimeInfo timeInfo = getYesterdayStartAndEndTime();
        if (time > timeInfo.getStartTime() && time < timeInfo.getEndTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取昨天开始和结束的时间
     * @return
     */
    public static TimeInfo getYesterdayStartAndEndTime(){
        final Calendar c = Calendar.getInstance();
        // Adding -1 to DATE rolls back across month and year boundaries before the time fields are
        // reset to midnight.
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long mYesterdayStartTime = c.getTime().getTime();
        // The end bound comes from a second read of the clock and is set to the last millisecond
        // of the previous day.
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.DATE, -1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        endCalendar.set(Calendar.MILLISECOND, 999);
        long mYesterdayEndTime = endCalendar.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(mYesterdayStartTime);
        timeInfo.setEndTime(mYesterdayEndTime);

        return timeInfo;
    };

    /**
     * 获取今天开始和结束的时间
     * @return
     */
    public static TimeInfo getTodayStartAndEndTime(){
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long mTodayStartTime = c.getTime().getTime();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        endCalendar.set(Calendar.MILLISECOND, 999);
        long mTodayEndTime = endCalendar.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(mTodayStartTime);
        timeInfo.setEndTime(mTodayEndTime);

        return timeInfo;
    };
}
