// Stand-in for the IM SDK online.bugfly.kim (util.TimeUtil), whose messaging service can't be had:
// dates of messages and feed items, formatted with the lib's TimeUtils.
package online.bugfly.kim.util;

import android.content.Context;

import com.hhixtech.lib.utils.TimeUtils;

import java.util.Calendar;

import online.bugfly.kim.R;

public class TimeUtil {

    /**
     * Date and time of a time in milliseconds: "2024-05-06 14:30".
     */
    public static String getFormatDate(long millis) {
        return TimeUtils.formDate(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * The day of a time in milliseconds: "今天" and "昨天" (with dayWords), else the day by
     * thisYearPattern within the current year and by otherYearPattern before it; with withTime
     * followed by " HH:mm". E.g. (…, false, true, "yyyy-MM-dd", "MM-dd") gives "今天", "05-06" or
     * "2023-05-06".
     */
    public static String getFormatDate(Context context, long millis, boolean withTime, boolean dayWords,
                                       String otherYearPattern, String thisYearPattern) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long startOfToday = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, -1);
        long startOfYesterday = day.getTimeInMillis();
        day.setTimeInMillis(startOfToday);
        day.set(Calendar.DAY_OF_YEAR, 1);
        long startOfYear = day.getTimeInMillis();

        String text;
        if (dayWords && millis >= startOfToday && millis < startOfToday + 24 * 3600 * 1000L) {
            text = context.getString(R.string.kim_today);
        } else if (dayWords && millis >= startOfYesterday && millis < startOfToday) {
            text = context.getString(R.string.kim_yesterday);
        } else if (millis >= startOfYear) {
            text = TimeUtils.formDate(millis, thisYearPattern);
        } else {
            text = TimeUtils.formDate(millis, otherYearPattern);
        }
        return withTime ? text + " " + TimeUtils.formDate(millis, "HH:mm") : text;
    }
}
