/*
 * Posts any event object to the default EventBus for its subscribers.
 */
package com.hhixtech.lib.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts EventBus events.
 */
public class EventPoster {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
