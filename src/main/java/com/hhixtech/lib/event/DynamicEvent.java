package com.hhixtech.lib.event;

/**
 * 首页动态变了。type 是动态类型：1 通知，2 作业，3 问卷，4 打卡；mId 是动态的 id。
 */
public class DynamicEvent {
    public final Action mAction;
    public final int type;
    public final String mId;
    /**
     * 打卡的新周期（天），仅 modify_cycle
     */
    public final int period;

    public DynamicEvent(int type, Action action) {
        this(null, type, action, 0);
    }

    public DynamicEvent(String id, int type, Action action) {
        this(id, type, action, 0);
    }

    public DynamicEvent(String id, int type, Action action, int period) {
        this.mId = id;
        this.type = type;
        this.mAction = action;
        this.period = period;
    }

    public Action getAction() {
        return mAction;
    }

    public enum Action {
        /**
         * 新建、已读、回复、结束、删除、修改打卡结束时间、修改打卡周期
         */
        create, read, reply, end, delete, modifyEndCycle, modify_cycle
    }
}
