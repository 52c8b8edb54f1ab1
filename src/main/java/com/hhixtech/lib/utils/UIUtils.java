package com.hhixtech.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.hhixtech.lib.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Small UI helpers: a guard against double clicks, opening WeChat or QQ, removing duplicates.
 */
public class UIUtils {

    /** Clicks closer together than this count as one double click. */
    private static final int FAST_CLICK_INTERVAL = 500;

    /** Whether a click was accepted yet, and when (elapsedRealtime). */
    private static boolean clicked;
    private static long lastClickTime;

    /**
     * True when this click follows the last accepted one within 500 ms; the caller then ignores it.
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(FAST_CLICK_INTERVAL);
    }

    /**
     * True when this click follows the last accepted one within the given milliseconds. Only an
     * accepted click resets the time. A clock that has not moved since then, or went back (a
     * paused or reset test clock), does not make a click count as fast.
     */
    public static synchronized boolean isFastDoubleClick(int interval) {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now > lastClickTime && now - lastClickTime < interval) {
            return true;
        }
        clicked = true;
        lastClickTime = now;
        return false;
    }

    /**
     * Opens WeChat, or says that it is not installed.
     */
    public static void gotoWechat(Activity activity) {
        openApp(activity, "com.tencent.mm", R.string.no_install_wechat);
    }

    /**
     * Opens QQ, or says that it is not installed.
     */
    public static void gotoQQ(Activity activity) {
        openApp(activity, "com.tencent.mobileqq", R.string.no_install_qq);
    }

    private static void openApp(Activity activity, String packageName, int notInstalledMsg) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.show(notInstalledMsg);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Removes repeated items (by equals), keeping each at its first place. null gives null.
     */
    public static <T> List<T> removeDuplicateWithOrderR(List<T> list) {
        if (list == null) {
            return null;
        }
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
