package com.hhixtech.lib.entity;

/**
 * 安装包下载进度（EventBus）
 */
public class UpdateProgressBean {
    public int progress;

    public UpdateProgressBean(int progress) {
        this.progress = progress;
    }
}
