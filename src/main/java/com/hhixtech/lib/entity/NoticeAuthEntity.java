/*
 * Holds the server's answer on whether the user may publish notices. The answer has three parts:
 * whether publishing is allowed, whether the user has a real class, and a message, each reached
 * through a plain getter and setter.
 */
package com.hhixtech.lib.entity;

/**
 * Permission to publish notices.
 */
public class NoticeAuthEntity {
    private boolean isauth;
    private boolean hasrealclass;
    private String message;

    public boolean isIsauth() {
        return isauth;
    }

    public void setIsauth(boolean isauth) {
        this.isauth = isauth;
    }

    public boolean isHasrealclass() {
        return hasrealclass;
    }

    public void setHasrealclass(boolean hasrealclass) {
        this.hasrealclass = hasrealclass;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
