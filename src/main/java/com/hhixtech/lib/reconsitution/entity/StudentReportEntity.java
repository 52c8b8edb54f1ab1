package com.hhixtech.lib.reconsitution.entity;

/**
 * 一条点评记录
 */
public class StudentReportEntity {
    private int record_id;
    /**
     * 0 学生，1 全班，2 小组
     */
    private int target_type;
    private OperatorUserBean operator_user;

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public OperatorUserBean getOperator_user() {
        return operator_user;
    }

    public void setOperator_user(OperatorUserBean operator_user) {
        this.operator_user = operator_user;
    }

    /**
     * 点评的老师
     */
    public static class OperatorUserBean {
        public String user_id;
    }
}
