package com.hhixtech.lib.event;

/**
 * 安装包已下载好，去安装
 */
public class InstallEvent {
    public String filePath;

    public InstallEvent(String filePath) {
        this.filePath = filePath;
    }
}
