/*
 * Formats epoch times as day or minute strings in the default time zone and locale, and builds a
 * relative label for timestamps in seconds. All formatting goes through format. formatRelativeTime
 * compares formatDay strings with today's and yesterday's to choose between minutes, hours, a
 * yesterday label and a full date.
 */
package com.ralnolor.home.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务端的时间(timeInfo)以秒为单位。
 */
public class DateUtil {
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";

    public static long nowSeconds() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @param seconds 秒
     * @return yyyy-MM-dd HH:mm
     */
    public static String formatDate(long seconds) {
        // Seconds are multiplied by 1000 before formatting.
        return format(seconds * 1000, MINUTE_PATTERN);
    }

    /**
     * @param millis 毫秒
     * @return yyyy-MM-dd HH:mm
     */
    public static String formatMinute(long millis) {
        return format(millis, MINUTE_PATTERN);
    }

    /**
     * @param millis 毫秒
     * @return yyyy-MM-dd
     */
    public static String formatDay(long millis) {
        return format(millis, DAY_PATTERN);
    }

    /**
     * 昨天，格式同formatDay
     */
    public static String yesterday() {
        return daysAgo(1);
    }

    /**
     * 前天，格式同formatDay
     */
    public static String dayBeforeYesterday() {
        return daysAgo(2);
    }

    /**
     * 相对时间：刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / yyyy-MM-dd HH:mm
     *
     * @param seconds 秒
     */
    public static String formatRelativeTime(long seconds) {
        // A future timestamp gives a negative diff and so gets the first label.
        long diff = nowSeconds() - seconds;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 60 * 60) {
            // For example, a diff of 150 seconds gives 150/60 = 2, truncated.
            return diff / 60 + "分钟前";
        }
        // Hours are shown only when the time is both less than 24 hours old and on today's date.
        // Otherwise the yesterday check below runs.
        if (diff < 24 * 60 * 60 && formatDay(seconds * 1000).equals(formatDay(System.currentTimeMillis()))) {
            return diff / 3600 + "小时前";
        }
        // Compares calendar days. For example, 23:00 yesterday seen at 01:00 today is 2 hours old,
        // yet it is labelled yesterday with its time.
        if (formatDay(seconds * 1000).equals(yesterday())) {
            return "昨天 " + format(seconds * 1000, "HH:mm");
        }
        // Anything older than yesterday gets the full date and minute.
        return formatDate(seconds);
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries. For example, one day back from the
        // first of a month gives the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format(calendar.getTimeInMillis(), DAY_PATTERN);
    }

    private static String format(long millis, String pattern) {
        // A new formatter on every call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
