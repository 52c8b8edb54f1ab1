/*
 * Adds JavaScript-callable methods to the base web-view bridge for location, sign-in auth, closing
 * the page and joining a chat group by key. Each method is exposed to page scripts through its
 * @JavascriptInterface annotation.
 */
package com.renroria.bbteacher.ui.listener;

import android.webkit.JavascriptInterface;

import com.hhixtech.lib.interfaces.WebViewBaseInterface;

public interface WebViewLocationInterface extends WebViewBaseInterface {
    /**
     * 地址定位
     */
    @JavascriptInterface
    void Cmlocation();

    /**
     * 返回具体签到
     */
    @JavascriptInterface
    void CgetAuth();

    /**
     * 关闭网页
     */
    @JavascriptInterface
    void Cgoback();

    /**
     * 加入QQ群
     *
     * @param key 加白钥匙
     */
    @JavascriptInterface
    void CjoinQQGroup(String key);

}
