package com.renroria.appupdate;

import android.content.Context;

/**
 * Small tools of the update module
 */
public class Utils {

    /**
     * The app's package name. The launch screen uses it as the key of the "statement accepted"
     * flag.
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
