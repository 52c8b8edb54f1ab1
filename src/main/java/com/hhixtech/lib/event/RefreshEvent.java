package com.hhixtech.lib.event;

/**
 * Asks a screen to refresh ("refresh") or close ("finish").
 */
public class RefreshEvent {
    public String event;

    public RefreshEvent(String event) {
        this.event = event;
    }
}
