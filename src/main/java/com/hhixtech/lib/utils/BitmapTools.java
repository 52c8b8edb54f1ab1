package com.hhixtech.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps from base64 text and from files.
 */
public class BitmapTools {

    /**
     * Decodes a base64 image, as a web page hands it over; a "data:image/...;base64," head is
     * skipped. Text that is no image gives null.
     */
    public static Bitmap stringtoBitmap(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        String data = string;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            HhixLog.e("BitmapTools", "stringtoBitmap: " + e.getMessage());
            return null;
        }
    }

    /**
     * The image in a local file; null when there is none.
     */
    public static Bitmap getBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            HhixLog.e("BitmapTools", "getBitmap: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // the picture is read already
                }
            }
        }
    }
}
