/*
 * Holds one assessment record as plain data: the record id, the kind of target, the operating
 * teacher, the behaviour item's name, icon and score, the name of who was assessed, the number of
 * students reached and a creation time. Each field is read and written through a matching getter
 * and setter that do nothing else.
 */
package com.hhixtech.lib.reconsitution.entity;

/**
 * One assessment record.
 */
public class StudentReportEntity {
    /**
     * Stays 0 until set, as do the other int fields and created_at.
     */
    private int record_id;
    /**
     * 0 whole class, 1 student, 2 group.
     */
    private int target_type;
    /**
     * Null until set, so a caller must check it before reading the operator's user_id or
     * real_name.
     */
    private OperatorUserBean operator_user;
    /** Name, icon and score of the behaviour item */
    private String name;
    private String url;
    private int score;
    /** Who was assessed, and how many students one assessment reached */
    private String target_name;
    private int student_count;
    /**
     * No unit is fixed here for created_at; the value is stored and returned unchanged.
     */
    private long created_at;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTarget_name() {
        return target_name;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public int getStudent_count() {
        return student_count;
    }

    public void setStudent_count(int student_count) {
        this.student_count = student_count;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    /**
     * The teacher who gave the assessment.
     */
    public static class OperatorUserBean {
        /**
         * These public fields of the nested bean stay null until assigned.
         */
        public String user_id;
        public String real_name;
    }
}
