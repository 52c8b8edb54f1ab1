package com.hhixtech.lib.event;

/**
 * A class member changed: "change_remark" the remark name was changed, "exit_class" removed from
 * the class.
 */
public class RemarkChangeEvent {
    public String event;
    public String uid;
    public String classId;
    public String remark;

    public RemarkChangeEvent() {
    }

    public RemarkChangeEvent(String event, String uid, String classId, String remark) {
        this.event = event;
        this.uid = uid;
        this.classId = classId;
        this.remark = remark;
    }
}
