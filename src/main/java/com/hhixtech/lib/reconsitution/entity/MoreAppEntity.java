/*
 * Holds one entry of the "More apps" list as fetched data: a module number, display name, target
 * url, icon url and the head flag. It is a plain bean of private fields, getters and setters with
 * no logic or checks, so values pass through unchanged.
 */
package com.hhixtech.lib.reconsitution.entity;

/**
 * One item in "More apps".
 */
public class MoreAppEntity {
    private int module;
    private String name;
    private String url;
    private String iconurl;
    /**
     * 0 the web page is opened with the token.
     */
    private int head;

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }
}
