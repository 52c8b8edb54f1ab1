package com.hhixtech.lib.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.hhixtech.lib.base.BaseApplication;

/**
 * Opening system screens
 */
public class IntentUtil {

    /**
     * Opens the system page of this app, where the user can grant its permissions.
     */
    public static void openAppSetting() {
        BaseApplication app = BaseApplication.getInstance();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", app.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
