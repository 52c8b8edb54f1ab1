package com.hhixtech.lib.interfaces;

import android.webkit.JavascriptInterface;

/**
 * 登录后的网页额外可调用的 JS 方法。
 * Methods are called from page JavaScript by these exact names, so renaming one breaks pages
 * calling it.
 */
public interface WebViewLoginInterface {

    /**
     * 广告操作
     *
     * @param json 广告操作的参数
     */
    @JavascriptInterface
    void operationAd(String json);

    /**
     * 重设密码
     */
    @JavascriptInterface
    void CresetPwd();
}
