package com.hhixtech.lib.reconsitution.entity;

/**
 * 回执的一个选项（家长端选择用），与 NoticeDetailEntity.SelectBean 同一样东西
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
