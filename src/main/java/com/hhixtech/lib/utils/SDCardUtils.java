package com.hhixtech.lib.utils;

import com.hhixtech.lib.base.BaseApplication;

import java.io.File;

/**
 * Storage paths
 */
public class SDCardUtils {

    /**
     * Folder for compressed images before upload, in the app's external cache; null when external
     * storage is not available.
     */
    public static String getCompressPath() {
        File cache = BaseApplication.getInstance().getExternalCacheDir();
        if (cache == null) {
            return null;
        }
        File dir = new File(cache, "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
