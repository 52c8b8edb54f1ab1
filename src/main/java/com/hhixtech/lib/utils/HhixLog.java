package com.hhixtech.lib.utils;

import android.util.Log;

/**
 * Log. Writes to logcat under one tag; the two-argument forms put the caller's label in front of
 * the message.
 */
public class HhixLog {
    private static final String TAG = "HhixLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String label, String msg) {
        Log.d(TAG, label + " " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String label, String msg) {
        Log.e(TAG, label + " " + msg);
    }
}
