package com.hhixtech.lib.download.packdownload;

import android.text.TextUtils;

import com.hhixtech.lib.base.BaseApplication;

import java.io.File;
import java.util.Locale;

/**
 * 文件名的小工具，以及下载到本机的云盘文件：每个云盘文件下载后放在
 * 下载目录/用户id_文件id/文件名，再打开时直接用；云盘里改了名字，本机这份也跟着改名（reNameFile）。
 */
public class FileManager {

    /** 下载目录名（在应用的缓存目录下） */
    private static final String DOWNLOAD_DIR = "cloud_download";

    private static volatile FileManager sManager;

    private FileManager() {
    }

    public static FileManager getManager() {
        if (sManager == null) {
            synchronized (FileManager.class) {
                if (sManager == null) {
                    sManager = new FileManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 扩展名，带点并小写，如 "a/b/c.MP4?x=1" 得 ".mp4"；没有扩展名时为 ""。
     */
    public static String getExtensionName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String path = name;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot).toLowerCase(Locale.ROOT);
    }

    /**
     * 聊天图片的扩展名：地址里有就用它的，没有时按 ".jpg"。
     */
    public static String getImPicExtendName(String url) {
        String ext = getExtensionName(url);
        return TextUtils.isEmpty(ext) ? ".jpg" : ext;
    }

    /**
     * 云盘文件下载到本机的位置（不一定已下载）。
     *
     * @param name 云盘里的文件名；没有扩展名时补上地址里的扩展名
     */
    public File getDownloadFile(String name, String url, String fUid, String fId) {
        File dir = new File(new File(BaseApplication.getInstance().getCacheDir(), DOWNLOAD_DIR),
                safe(fUid) + "_" + safe(fId));
        return new File(dir, fileName(name, url));
    }

    /**
     * 云盘里的文件改名后，已下载的那份同步改名。
     */
    public void reNameFile(String newName, String oldName, String url, String fUid, String fId) {
        if (TextUtils.isEmpty(newName) || TextUtils.equals(newName, oldName)) {
            return;
        }
        File old = getDownloadFile(oldName, url, fUid, fId);
        if (old.exists()) {
            File renamed = getDownloadFile(newName, url, fUid, fId);
            if (!renamed.exists()) {
                old.renameTo(renamed);
            }
        }
    }

    private static String fileName(String name, String url) {
        String fileName = TextUtils.isEmpty(name) ? "" : name.replace('/', '_');
        if (TextUtils.isEmpty(fileName)) {
            String path = url == null ? "" : url;
            int cut = path.indexOf('?');
            if (cut >= 0) {
                path = path.substring(0, cut);
            }
            fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "file";
        }
        if (TextUtils.isEmpty(getExtensionName(fileName))) {
            fileName += getExtensionName(url);
        }
        return fileName;
    }

    private static String safe(String part) {
        return TextUtils.isEmpty(part) ? "0" : part.replace('/', '_');
    }
}
