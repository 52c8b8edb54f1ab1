package com.hhixtech.lib.reconsitution.entity;

/**
 * One receipt option (for choosing on the parent side), the same thing as
 * NoticeDetailEntity.SelectBean.
 */
public class PTSelectBean extends NoticeDetailEntity.SelectBean {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
