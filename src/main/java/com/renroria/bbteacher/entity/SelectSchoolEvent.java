/*
 * Carries an event string with a chosen school's id and name, all set by the constructor.
 */
package com.renroria.bbteacher.entity;

public class SelectSchoolEvent {
    public String event;

    public SelectSchoolEvent(String event, String id, String name) {
        this.event = event;
        this.id = id;
        this.name = name;
    }

    public String id;
    public String name;
}
