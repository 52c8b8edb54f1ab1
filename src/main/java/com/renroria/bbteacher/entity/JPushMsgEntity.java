/*
 * Holds an event with an int msgType; the class defines JPUSH_APPLY, for a class-join application,
 * and JPUSH_RELOAD.
 */
package com.renroria.bbteacher.entity;

public class JPushMsgEntity {
    public static final int JPUSH_APPLY = 1;      //申请加入班级申请
    public static final int JPUSH_RELOAD = 2;
    public int msgType;

    public JPushMsgEntity() {
    }

    public JPushMsgEntity(int msgType) {
        this.msgType = msgType;
    }
}
