/*
 * Defines a class with no fields, so an instance carries only its type.
 */
package com.renroria.bbteacher.entity;

public class UpdateSchoolEvent {
    public UpdateSchoolEvent() {
    }
}
