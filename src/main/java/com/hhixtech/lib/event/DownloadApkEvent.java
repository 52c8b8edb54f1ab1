package com.hhixtech.lib.event;

/**
 * 安装包下载的结果：-1 失败，其他为 HTTP 状态码
 */
public class DownloadApkEvent {
    public int code;

    public DownloadApkEvent(int code) {
        this.code = code;
    }
}
