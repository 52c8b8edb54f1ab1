package com.hhixtech.lib.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送 EventBus 事件
 */
public class EventPoster {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
