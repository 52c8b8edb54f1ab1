package com.hhixtech.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.List;

/**
 * App info
 */
public class AppUtil {

    /**
     * The app's versionName, "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The versionName as shown to the user; a debuggable build is marked "(test version)" (in
     * Chinese).
     */
    public static String getVersionNameEnv(Context context) {
        String name = getVersionName(context);
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return name + "(测试版)";
        }
        return name;
    }

    /**
     * Brings the app's task to the front, so a screen started from the application context shows
     * over whatever is on top.
     */
    public static void setTopApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            tasks.get(0).moveToFront();
        }
    }

    /**
     * True when a network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Query parameters of a URL (the part after '?'), e.g. a scanned code
     * "http://host/bind?actionType=1&code=x" gives {actionType=1, code=x}.
     */
    public static HashMap<String, String> parseUrlParams(String url) {
        return StringUtils.getUrlParams(url);
    }
}
