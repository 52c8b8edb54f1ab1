package com.hhixtech.lib.reconsitution.entity;

import com.hhixtech.lib.entity.ChatMemberBean;

import java.util.List;

/**
 * Contact book: teachers and the students of each class.
 */
public class ContactModel {
    public List<ChatMemberBean> teachers;
    public List<ClassesBean> classes;

    /**
     * A class and its students.
     */
    public static class ClassesBean {
        public String class_name;
        public List<ChatMemberBean> students;
        /**
         * Local state: expanded, selected, already in the group.
         */
        public boolean exbanded;
        public boolean checked;
        public boolean added;
    }
}
