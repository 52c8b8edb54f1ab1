package com.hhixtech.lib.event;

/**
 * Result of downloading the install package: -1 failure, otherwise the HTTP status code.
 */
public class DownloadApkEvent {
    public int code;

    public DownloadApkEvent(int code) {
        this.code = code;
    }
}
