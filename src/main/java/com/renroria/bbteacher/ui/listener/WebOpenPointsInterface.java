/*
 * Methods that a web page's JavaScript can call on the app through a WebView bridge, to open
 * points, face collection, notice creation or external sharing.
 */
package com.renroria.bbteacher.ui.listener;

import android.webkit.JavascriptInterface;

public interface WebOpenPointsInterface {
    @JavascriptInterface
    void CopenPoints();

    @JavascriptInterface
    void CopenFaceCollect(String params, String urls);

    @JavascriptInterface
    void C_createNotice(String info);

    /**
     * 外部分享
     *
     * @param info 分享内容
     */
    @JavascriptInterface
    void externalShare(String info);

}
