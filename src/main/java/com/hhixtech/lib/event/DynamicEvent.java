package com.hhixtech.lib.event;

/**
 * A feed item on the home screen changed. type is the item type: 1 notice, 2 task, 3 survey, 4
 * clock-in; mId is the item's id.
 */
public class DynamicEvent {
    public final Action mAction;
    public final int type;
    public final String mId;
    /**
     * New clock-in period (days), only for modify_cycle.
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
         * Created, read, replied, ended, deleted, clock-in end time changed, clock-in period
         * changed.
         */
        create, read, reply, end, delete, modifyEndCycle, modify_cycle
    }
}
