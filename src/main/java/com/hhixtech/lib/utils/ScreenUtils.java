package com.hhixtech.lib.utils;

import android.content.Context;

/**
 * Sizes of the screen and of the bars on it, in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the status bar, from the system's status_bar_height dimen; 0 when there is none.
     */
    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Height of the status bar, as getStatusHeight: the callers set it as the top margin that keeps a
     * title bar below a see-through status bar, as the screens' own getActionBarHeight helpers do.
     */
    public static int getActionBarHeight(Context context) {
        return getStatusHeight(context);
    }
}
