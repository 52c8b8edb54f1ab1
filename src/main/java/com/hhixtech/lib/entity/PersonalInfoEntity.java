package com.hhixtech.lib.entity;

import java.util.List;

/**
 * 班级成员的资料卡：老师、家长或学生。
 */
public class PersonalInfoEntity {
    public String user_id;
    public String name;
    public String real_name;
    public String mark_name;
    public String display_name;
    public String talk_group_nick;
    public String avatar;
    public String mobile;
    /**
     * 1 老师，2 学生，3 家长
     */
    public int user_role;
    public String class_id;
    public boolean is_master;
    public String school_name;
    /**
     * 是否是自己
     */
    public boolean is_self;
    /**
     * 家长的孩子
     */
    public List<ChildBean> children;
    /**
     * 老师所在的班级
     */
    public List<ChildBean> classes;
    /**
     * 学生的家长
     */
    public List<ChatMemberBean> parents;

    /**
     * 孩子（或老师任教的班级）
     */
    public static class ChildBean {
        public String user_id;
        public String name;
        public String mark_name;
        public String avatar;
        public String class_name;
        public String relation_name;
        /**
         * 是否是这个班的班主任
         */
        public boolean class_master;
    }
}
