package com.hhixtech.lib.entity;

/**
 * 打开对话框的事件（EventBus）
 */
public class DialogEvent {
    public DialogType dialogType;

    public enum DialogType {
        DialogSwitchChild
    }
}
