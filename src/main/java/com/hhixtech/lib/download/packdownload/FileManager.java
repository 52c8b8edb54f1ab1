package com.hhixtech.lib.download.packdownload;

import android.text.TextUtils;

import com.hhixtech.lib.base.BaseApplication;

import java.io.File;
import java.util.Locale;

/**
 * File name helpers, and cloud drive files downloaded to the device: each cloud file is stored
 * after download as downloadDir/userId_fileId/fileName and used from there when opened again;
 * renamed on the cloud drive, the local copy is renamed too (reNameFile).
 */
public class FileManager {

    /** Name of the download folder (under the app's cache folder) */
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
     * The extension, with the dot and in lower case, e.g. ".mp4" for "a/b/c.MP4?x=1"; "" when there
     * is none.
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
     * Extension of a chat image: the one in its address if any, otherwise ".jpg".
     */
    public static String getImPicExtendName(String url) {
        String ext = getExtensionName(url);
        return TextUtils.isEmpty(ext) ? ".jpg" : ext;
    }

    /**
     * Where a cloud file is downloaded to on the device (not necessarily downloaded yet).
     *
     * @param name the file name on the cloud drive; without an extension, the address's extension
     * is added
     */
    public File getDownloadFile(String name, String url, String fUid, String fId) {
        File dir = new File(new File(BaseApplication.getInstance().getCacheDir(), DOWNLOAD_DIR),
                safe(fUid) + "_" + safe(fId));
        return new File(dir, fileName(name, url));
    }

    /**
     * After a file is renamed on the cloud drive, renames the downloaded copy to match.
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
