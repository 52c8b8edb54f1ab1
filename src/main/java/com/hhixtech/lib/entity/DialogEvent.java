package com.hhixtech.lib.entity;

/**
 * Event that opens a dialog (EventBus).
 */
public class DialogEvent {
    public DialogType dialogType;

    public enum DialogType {
        DialogSwitchChild
    }
}
