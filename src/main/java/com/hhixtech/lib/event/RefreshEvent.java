package com.hhixtech.lib.event;

/**
 * 请页面刷新（"refresh"）或关闭（"finish"）
 */
public class RefreshEvent {
    public String event;

    public RefreshEvent(String event) {
        this.event = event;
    }
}
