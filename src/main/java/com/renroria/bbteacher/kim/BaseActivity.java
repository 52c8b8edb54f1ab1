/*
 * Base activity that gives subclasses simple string storage in a private SharedPreferences file
 * named "kim". onCreate opens the file and an editor. The save and get helpers work only after
 * onCreate has run.
 */
package com.renroria.bbteacher.kim;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    /**
     * Both fields stay null until onCreate, so calling either helper earlier throws a
     * NullPointerException.
     */
    protected SharedPreferences mSharedPreferences = null;
    protected SharedPreferences.Editor mEditor = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = getSharedPreferences("kim", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    protected void saveStringValue(String key, String value) {
        mEditor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background.
        mEditor.apply();
    }

    protected String getStringValue(String key) {
        // Returns null when the key has never been saved.
        return mSharedPreferences.getString(key, null);
    }
}
