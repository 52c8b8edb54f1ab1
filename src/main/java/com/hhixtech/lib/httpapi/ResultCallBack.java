package com.hhixtech.lib.httpapi;

/**
 * Result of an {@link HttpApiUtils} request, always called on the main thread, and not at all once
 * the request has been cancelled.
 */
public interface ResultCallBack {

    /**
     * The server answered with code 0.
     *
     * @param url     the requested path
     * @param data    the reply's "data" as text: a string value as it is, an object or list as its
     *                JSON, "" when there is none. With the whole-reply flag it is the full reply
     *                body instead.
     * @param message the reply's "message"
     */
    void onSuccess(String url, String data, String message);

    /**
     * The request failed.
     *
     * @param statusCode the server's error code when it answered, otherwise the HTTP status, or
     *                   {@link ApiClient#CODE_NETWORK_ERROR} / {@link ApiClient#CODE_PARSE_ERROR}
     * @param errorMsg   the server's message, or a short reason
     */
    void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo);
}
