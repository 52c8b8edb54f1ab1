package com.hhixtech.lib.event;

/**
 * The selected members changed (carries the one that changed).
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
