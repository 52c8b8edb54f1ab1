package com.hhixtech.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Local storage. Values go into the app's default preferences file, except the *OfFile/*TOFile
 * forms, which use the named file. Writes are applied at once in memory and saved in the
 * background.
 */
public class SharedPreferencesUtil {

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void saveValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    /**
     * Saves a flag into the preferences file fileName (e.g. "Settings").
     */
    public static void saveValueTOFile(Context context, String key, boolean value, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Reads a flag from the preferences file fileName.
     */
    public static boolean getBooleanValueOfFile(Context context, String key, boolean defValue, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
