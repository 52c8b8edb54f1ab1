package com.hhixtech.lib.entity;

/**
 * Result of checking for updates.
 */
public class SoftUpdateBean {
    /**
     * "4" no update, "0" update required.
     */
    public String hasupdate;
    /**
     * 1 forced update.
     */
    public int forceupdate;
    public String firewareurl;
    public String firewarelog;
}
