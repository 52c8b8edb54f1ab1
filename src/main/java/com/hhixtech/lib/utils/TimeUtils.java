package com.hhixtech.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time tools. Server times come in seconds unless a method says milliseconds. Times are shown in
 * the device's time zone.
 */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Formats a time in milliseconds with the given pattern, e.g. "yyyy-MM-dd HH:mm".
     */
    public static String formDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * Same as {@link #formDate}: a time in milliseconds by pattern.
     */
    public static String getStringByFormat(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * Formats a time held as a string of milliseconds; text that is not a number gives "".
     */
    public static String getStringMillisByFormat(String millis, String pattern) {
        if (millis == null) {
            return "";
        }
        try {
            return format(Long.parseLong(millis.trim()), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Month, day and time of a time in seconds: "05-06 14:30".
     */
    public static String getExactlyTimeNoYearLong(long seconds) {
        return format(seconds * 1000L, "MM-dd HH:mm");
    }

    /**
     * Month, day and time of a time in seconds, in Chinese words (month 05, day 06, 14:30).
     */
    public static String getExactlyTimeNoYearLong2(long seconds) {
        return format(seconds * 1000L, "MM月dd日 HH:mm");
    }

    /**
     * Full date and time of a time in seconds: "2024-05-06 14:30".
     */
    public static String getExactlyDateTime(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    /**
     * The day of a time in seconds as used in default titles, in Chinese words (month 05, day 06).
     */
    public static String getExactlyTime(long seconds) {
        return format(seconds * 1000L, "MM月dd日");
    }

    /**
     * Today as used in default titles, in Chinese words (month 05, day 06).
     */
    public static String getCurrentExactlyDate() {
        return format(System.currentTimeMillis(), "MM月dd日");
    }

    public static long getCurrentTimeInSecond() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * How long ago something was published, as the feed shows it. Under a minute (or a time a
     * little ahead of the device clock) is "just now", under an hour "x minutes ago", earlier today
     * "x hours ago", yesterday "yesterday HH:mm" (these four in Chinese), earlier this year
     * "MM-dd HH:mm", before that "yyyy-MM-dd".
     */
    public static String formatTimeStamp2Str(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        if (millis >= startOfToday) {
            return diff / HOUR + "小时前";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= today.getTimeInMillis()) {
            return "昨天 " + format(millis, "HH:mm");
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * Greeting for the home header by the hour of day, followed by the teacher's name:
     * before 5 "good evening, ", 5-8 "good early morning, ", 9-11 "good morning, ", 12-13 "good
     * noon, ", 14-17 "good afternoon, ", from 18 "good evening, " (all in Chinese).
     */
    public static String getTimeInterval() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 5) {
            return "晚上好，";
        } else if (hour < 9) {
            return "早上好，";
        } else if (hour < 12) {
            return "上午好，";
        } else if (hour < 14) {
            return "中午好，";
        } else if (hour < 18) {
            return "下午好，";
        }
        return "晚上好，";
    }

    /**
     * Today's date for the home header, in Chinese words: month, day and weekday (e.g. month 05,
     * day 06, Monday).
     */
    public static String getHomeTime() {
        return format(System.currentTimeMillis(), "MM月dd日 EEEE");
    }
}
