package com.hhixtech.lib.utils;

import android.text.TextUtils;

/**
 * Builds the URL of an image scaled on the storage side, so a list asks for a thumbnail of the
 * size it shows instead of the full picture.
 */
public class CalculateImageSize {

    /**
     * Adds the storage's resize parameter (fill the w x h box, cropping the overflow) to an http
     * image URL. Other values (empty, local paths) and sizes of 0 come back unchanged.
     */
    public static String getImageConvery(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?")
                + "x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height;
    }
}
