package com.hhixtech.lib.utils.behaviour;

import android.util.Log;

import org.json.JSONObject;

/**
 * Usage statistics. Usage events and user properties are only written to the local log; nothing is
 * sent anywhere.
 */
public class BehaviourUtils {
    private static final String TAG = "Behaviour";

    /**
     * Records that the event happened once.
     */
    public static void track(String event) {
        Log.d(TAG, event);
    }

    /**
     * Records the event with a number (e.g. how many photos were uploaded).
     */
    public static void track(String event, int value) {
        Log.d(TAG, event + "=" + value);
    }

    /**
     * Records properties of the signed-in user.
     */
    public static void setPeopleVariable(JSONObject variables) {
        Log.d(TAG, "people " + variables);
    }
}
