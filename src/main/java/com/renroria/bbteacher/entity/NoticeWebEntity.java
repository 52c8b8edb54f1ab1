/*
 * Holds a title and a content string, both empty until set.
 */
package com.renroria.bbteacher.entity;

public class NoticeWebEntity {

    public String title = "";
    public String content = "";
}
