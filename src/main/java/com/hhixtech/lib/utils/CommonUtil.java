/*
 * Opens the in-app browser screen on a URL by starting HyperWebViewActivity with the address in
 * the "web_url" intent extra.
 */
package com.hhixtech.lib.utils;

import android.content.Context;
import android.content.Intent;

import com.hhixtech.lib.ui.activitys.HyperWebViewActivity;

/**
 * Common navigation
 */
public class CommonUtil {

    /**
     * Opens url in the in-app browser.
     */
    public static void toWebBrowserActivity(Context context, String url) {
        Intent intent = new Intent(context, HyperWebViewActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }
}
