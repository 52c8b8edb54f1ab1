/*
 * Checks how TimeUtils formats millisecond timestamps relative to the device clock, and
 * second-based server timestamps as fixed dates. The test that depends on the current hour
 * switches the default time zone and restores it in finally, so the result does not depend on when
 * the suite runs.
 */
package com.hhixtech.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The feed's "published" time: 刚刚, x分钟前, x小时前, 昨天 HH:mm, then dates.
 */
public class TimeUtilsTest {

    @Test
    public void recentTimesReadRelative() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.formatTimeStamp2Str(now - 20 * 1000L));
        // a time slightly ahead of the device clock is still "just now"
        assertEquals("刚刚", TimeUtils.formatTimeStamp2Str(now + 5 * 1000L));
        // The extra ten seconds keep the age safely past five minutes but below six, so the
        // whole-minute count is 5.
        assertEquals("5分钟前", TimeUtils.formatTimeStamp2Str(now - 5 * 60 * 1000L - 10 * 1000L));
    }

    @Test
    public void earlierTodayReadsInHours() {
        // in a zone where it is about noon now, so that two hours ago is still today at any hour
        TimeZone saved = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset 12 − utcHour puts local time near noon. For example, at 20:00 UTC the zone is
        // GMT-8, local time is 12:00, and 2 h 1 min earlier is about 10:00 on the same day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", 12 - utcHour)));
        try {
            long now = System.currentTimeMillis();
            assertEquals("2小时前", TimeUtils.formatTimeStamp2Str(now - 2 * 3600 * 1000L - 60 * 1000L));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void yesterdayAndOlderReadAsDates() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A fixed 09:05 yesterday falls on yesterday's date whatever the time now, so the expected
        // text is predictable.
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        yesterday.set(Calendar.MINUTE, 5);
        assertEquals("昨天 09:05", TimeUtils.formatTimeStamp2Str(yesterday.getTimeInMillis()));

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // The expected date is formatted in the JVM's default zone, which the assertion assumes
        // TimeUtils uses as well.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(lastYear.getTimeInMillis()));
        assertEquals(day, TimeUtils.formatTimeStamp2Str(lastYear.getTimeInMillis()));
    }

    @Test
    public void serverSecondsAreShownWithoutYear() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, 6, 14, 30, 0);
        // Server values are in seconds, so the instant is divided by 1000; with the seconds field
        // at 0, dropping the leftover milliseconds cannot change the minute.
        long seconds = c.getTimeInMillis() / 1000L;
        assertEquals("05-06 14:30", TimeUtils.getExactlyTimeNoYearLong(seconds));
        assertEquals("2024-05-06 14:30", TimeUtils.getExactlyDateTime(seconds));
    }
}
