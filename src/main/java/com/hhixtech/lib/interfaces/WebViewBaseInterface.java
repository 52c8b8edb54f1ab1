package com.hhixtech.lib.interfaces;

import android.webkit.JavascriptInterface;

/**
 * JS methods that every in-app web page can call.
 * Methods are called from page JavaScript by these exact names, so renaming one breaks pages
 * calling it.
 */
public interface WebViewBaseInterface {

    /**
     * Opens a new page.
     *
     * @param url     page address
     * @param hasauth whether the page needs the sign-in info
     */
    @JavascriptInterface
    void CopenNew(String url, boolean hasauth);

    /**
     * An image returned by the page (Base64).
     *
     * @param image the image as a Base64 string
     */
    @JavascriptInterface
    void CreturnImgbin(String image);

    /**
     * Gets the network state.
     *
     * @return the network state
     */
    @JavascriptInterface
    int CnetworkStatus();

    /**
     * Closes the web page.
     */
    @JavascriptInterface
    void Cfinish();
}
