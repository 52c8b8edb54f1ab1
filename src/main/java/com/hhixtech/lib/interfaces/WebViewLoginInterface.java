package com.hhixtech.lib.interfaces;

import android.webkit.JavascriptInterface;

/**
 * JS methods that web pages opened after sign-in can call in addition.
 * Methods are called from page JavaScript by these exact names, so renaming one breaks pages
 * calling it.
 */
public interface WebViewLoginInterface {

    /**
     * Ad action.
     *
     * @param json parameters of the ad action
     */
    @JavascriptInterface
    void operationAd(String json);

    /**
     * Resets the password.
     */
    @JavascriptInterface
    void CresetPwd();
}
