package com.hhixtech.lib.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the cache
 */
public class CleanUtils {

    /**
     * Deletes everything inside the folder at dirPath; the folder itself stays.
     */
    public static void cleanCustomDir(String dirPath) {
        if (dirPath == null) {
            return;
        }
        deleteDirFileWithoutPrefix(new File(dirPath), null);
    }

    /**
     * Deletes everything inside the app's external cache folder.
     */
    public static void cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            deleteDirFileWithoutPrefix(dir, null);
        }
    }

    /**
     * Deletes everything inside dir except files whose names start with prefix (and the folders
     * that still hold such files). The same files that FileUtils.getDirLengthWithoutPrefix leaves
     * out of the count are kept.
     */
    public static void deleteDirFileWithoutPrefix(File dir, String prefix) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirFileWithoutPrefix(file, prefix);
                String[] left = file.list();
                if (left == null || left.length == 0) {
                    file.delete();
                }
            } else if (!FileUtils.isKept(file, prefix)) {
                file.delete();
            }
        }
    }
}
