package com.hhixtech.lib.interfaces;

import android.webkit.JavascriptInterface;

/**
 * 应用内网页都可调用的 JS 方法。
 * Methods are called from page JavaScript by these exact names, so renaming one breaks pages
 * calling it.
 */
public interface WebViewBaseInterface {

    /**
     * 打开一个新的页面
     *
     * @param url     页面地址
     * @param hasauth 页面是否需要登录信息
     */
    @JavascriptInterface
    void CopenNew(String url, boolean hasauth);

    /**
     * 页面返回的图片（Base64）
     *
     * @param image 图片的 Base64 字符串
     */
    @JavascriptInterface
    void CreturnImgbin(String image);

    /**
     * 获取网络状态
     *
     * @return 网络状态
     */
    @JavascriptInterface
    int CnetworkStatus();

    /**
     * 关闭网页
     */
    @JavascriptInterface
    void Cfinish();
}
