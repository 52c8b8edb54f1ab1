package com.hhixtech.lib.utils;

import android.content.Context;

/**
 * dp to pixels at the screen's density.
 */
public class DensityUtils {

    /**
     * Rounded to the nearest pixel, e.g. 16dp at density 3 gives 48px.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
