package com.hhixtech.lib.utils;

import android.os.Build;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;

import com.hhixtech.lib.base.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * String tools
 */
public class StringUtils {

    /**
     * Reads a string resource through the application, for code that has no Context at hand.
     */
    public static String getString(@StringRes int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Formats a media length given in milliseconds as a player does: "00:05", "12:30", or
     * "1:02:03" from one hour on. Rounds to the nearest second.
     */
    public static String formatSeconds(long millis) {
        long seconds = (Math.max(millis, 0) + 500) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }

    /**
     * Whole number in str; 0 for null, empty or non-numeric text.
     */
    public static int stringToInt(String str) {
        return fromStringToInt(str);
    }

    /**
     * Whole number in str; 0 for null, empty or non-numeric text ("12" gives 12, "abc" gives 0).
     */
    public static int fromStringToInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whole number in str as a long; 0 for null, empty or non-numeric text.
     */
    public static long fromStringToLong(String str) {
        if (str == null) {
            return 0L;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Renders simple HTML (font colours, bold) for a TextView.
     */
    @SuppressWarnings("deprecation")
    public static Spanned getHtmlText(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Splits URL query parameters into a map: "a=1&code=x" gives {a=1, code=x}. Given a whole URL,
     * only the part after the first '?' is read. Values are URL-decoded; a pair without '=' is
     * skipped.
     */
    public static HashMap<String, String> getUrlParams(String params) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (params == null) {
            return result;
        }
        String query = params;
        int mark = query.indexOf('?');
        if (mark >= 0) {
            query = query.substring(mark + 1);
        }
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            result.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Size in bytes as "512B", "3.5K", "20.0M" or "1.2G" (the used part of the cloud space).
     */
    public static String getSizeSting(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.1fK", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fM", size / (1024f * 1024));
        }
        return String.format(Locale.getDefault(), "%.1fG", size / (1024f * 1024 * 1024));
    }

    /**
     * Read count of a card, in Chinese: "35 reads", and from ten thousand on in units of ten
     * thousand ("1.2 x 10,000 reads").
     */
    public static String getReadCount(int count) {
        if (count < 10000) {
            return Math.max(count, 0) + "阅读";
        }
        return String.format(Locale.getDefault(), "%.1f万阅读", count / 10000f);
    }
}
