package com.hhixtech.lib.event;

/**
 * 班级成员变了："change_remark" 改了备注名，"exit_class" 移出了班级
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
