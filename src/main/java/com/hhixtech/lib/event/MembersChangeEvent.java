package com.hhixtech.lib.event;

/**
 * 已选成员变了（带着变了的那一个）
 */
public class MembersChangeEvent<T> {
    private final T eventData;

    public MembersChangeEvent(T eventData) {
        this.eventData = eventData;
    }

    public T getEventData() {
        return eventData;
    }
}
