package com.renroria.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.event.InstallEvent;
import com.hhixtech.lib.utils.HhixLog;
import com.renroria.bbteacher.service.DownLoadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * In-app update actions. Once the user agrees to update and has granted storage permission, the
 * home screen calls post(6): DownLoadService downloads the package, and when done it posts
 * InstallEvent; once the home screen confirms it may install, it calls post(8), which opens the
 * system install screen for this package.
 */
public class UpdateAction {

    /** Downloads the package */
    private static final int ACTION_DOWNLOAD = 6;
    /** Installs the downloaded package */
    private static final int ACTION_INSTALL = 8;

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /** The package downloaded last */
    private static volatile String apkFilePath;
    private static InstallReceiver installReceiver;

    public static void post(int action) {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        switch (action) {
            case ACTION_DOWNLOAD:
                listenInstallEvent();
                context.startService(new Intent(context, DownLoadService.class));
                break;
            case ACTION_INSTALL:
                install(context);
                break;
            default:
                break;
        }
    }

    /**
     * Notes the package DownLoadService downloaded. It has a higher priority than the home screen's
     * subscriber and gets the event on the thread that posts it, so when the home screen gets the
     * same event and calls post(8), the path is already there.
     */
    private static synchronized void listenInstallEvent() {
        if (installReceiver == null) {
            installReceiver = new InstallReceiver();
            EventBus.getDefault().register(installReceiver);
        }
    }

    private static void install(Context context) {
        String path = apkFilePath;
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            HhixLog.e("UpdateAction", "no downloaded package to install");
            return;
        }
        File apk = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // Since 7.0 other apps may not get file:// URIs; use FileProvider and grant read permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, Utils.getPackageName(context) + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class InstallReceiver {
        @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
        public void onInstallEvent(InstallEvent event) {
            if (event != null) {
                apkFilePath = event.filePath;
            }
        }
    }
}
