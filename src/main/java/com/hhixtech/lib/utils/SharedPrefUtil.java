package com.hhixtech.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file. put* calls collect changes that are saved together by
 * {@link #commit()}; reads see the saved values.
 */
public class SharedPrefUtil {
    private final SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SharedPrefUtil(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        return editor;
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public void putLong(String key, long value) {
        editor().putLong(key, value);
    }

    /**
     * Saves the changes made since the last commit.
     */
    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }
}
