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
 * 应用内更新的动作。主页在用户同意更新并给了存储权限后 post(6)：由 DownLoadService 下载安装包，
 * 下好后它发出 InstallEvent；主页确认可以安装后 post(8)：打开系统的安装界面装这个包。
 */
public class UpdateAction {

    /** 下载安装包 */
    private static final int ACTION_DOWNLOAD = 6;
    /** 安装下载好的包 */
    private static final int ACTION_INSTALL = 8;

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /** 最近一次下载好的安装包 */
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
     * 记下 DownLoadService 下好的包。优先级高于主页的订阅，并在发出事件的线程上就收到，
     * 所以主页收到同一个事件、再 post(8) 时路径已经有了。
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
        // 7.0 起不能把 file:// 地址交给别的应用，经 FileProvider 给出并授予读权限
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
