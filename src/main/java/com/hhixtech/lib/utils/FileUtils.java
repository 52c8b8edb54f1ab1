package com.hhixtech.lib.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * File tools
 */
public class FileUtils {

    /**
     * Total size in bytes of the files under dir, subfolders included; 0 when it does not exist.
     */
    public static long getDirLength(File dir) {
        return getDirLengthWithoutPrefix(dir, null);
    }

    public static long getDirLength(String dirPath) {
        if (dirPath == null) {
            return 0L;
        }
        return getDirLength(new File(dirPath));
    }

    /**
     * Like {@link #getDirLength(File)}, but files whose names start with prefix are not counted.
     */
    public static long getDirLengthWithoutPrefix(File dir, String prefix) {
        if (dir == null || !dir.exists()) {
            return 0L;
        }
        if (dir.isFile()) {
            return isKept(dir, prefix) ? 0L : dir.length();
        }
        long length = 0L;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                length += getDirLengthWithoutPrefix(file, prefix);
            }
        }
        return length;
    }

    static boolean isKept(File file, String prefix) {
        return prefix != null && !prefix.isEmpty() && file.getName().startsWith(prefix);
    }

    /**
     * Size in bytes in whole units, as the cache size is shown: "512B", "3KB", "20MB", "1GB".
     */
    public static String byte2FitMemorySizeInInt(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return size / 1024L + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return size / (1024L * 1024) + "MB";
        }
        return size / (1024L * 1024 * 1024) + "GB";
    }

    /**
     * Length of a local audio or video file in milliseconds; 0 when it cannot be read.
     */
    public static long getDuration(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return StringUtils.fromStringToLong(duration);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
