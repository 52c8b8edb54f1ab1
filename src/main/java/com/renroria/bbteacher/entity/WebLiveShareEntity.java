/*
 * Holds four public strings, each starting empty instead of null.
 */
package com.renroria.bbteacher.entity;

public class WebLiveShareEntity {
    public  String icon = "";
    public  String title = "";
    public  String content = "";
    public  String href = "";
}
