package com.hhixtech.lib.httpapi;

import java.util.Map;

/**
 * The request a failure belongs to: its path, its parameters and the HTTP status of the reply
 * (0 when no reply came). Handed to {@link ResultCallBack#onFailure} so a screen can tell which
 * request failed.
 */
public class ProxyInfo {

    public final String url;
    public final Map<String, String> params;
    public final int httpStatus;

    public ProxyInfo(String url, Map<String, String> params, int httpStatus) {
        this.url = url;
        this.params = params;
        this.httpStatus = httpStatus;
    }

    @Override
    public String toString() {
        return "ProxyInfo{url=" + url + ", params=" + params + ", httpStatus=" + httpStatus + "}";
    }
}
