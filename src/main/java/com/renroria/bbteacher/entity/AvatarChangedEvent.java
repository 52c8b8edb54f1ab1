/*
 * Event object carrying one string given at construction.
 */
package com.renroria.bbteacher.entity;

public class AvatarChangedEvent {
    public String event;

    public AvatarChangedEvent(String event){
        this.event = event;
    }
}
