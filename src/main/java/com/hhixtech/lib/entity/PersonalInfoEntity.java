package com.hhixtech.lib.entity;

import java.util.List;

/**
 * Profile card of a class member: a teacher, parent or student.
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
     * 1 teacher, 2 student, 3 parent.
     */
    public int user_role;
    public String class_id;
    public boolean is_master;
    public String school_name;
    /**
     * Whether it is the current user.
     */
    public boolean is_self;
    /**
     * The parent's children.
     */
    public List<ChildBean> children;
    /**
     * The teacher's classes.
     */
    public List<ChildBean> classes;
    /**
     * The student's parents.
     */
    public List<ChatMemberBean> parents;

    /**
     * A child (or a class the teacher teaches).
     */
    public static class ChildBean {
        public String user_id;
        public String name;
        public String mark_name;
        public String avatar;
        public String class_name;
        public String relation_name;
        /**
         * Whether they are the head teacher of this class.
         */
        public boolean class_master;
    }
}
