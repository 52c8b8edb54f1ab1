package com.hhixtech.lib.entity;

/**
 * Download progress of the install package (EventBus).
 */
public class UpdateProgressBean {
    public int progress;

    public UpdateProgressBean(int progress) {
        this.progress = progress;
    }
}
