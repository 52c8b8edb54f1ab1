package com.hhixtech.lib.reconsitution.entity;

import com.hhixtech.lib.entity.ChatMemberBean;

import java.util.List;

/**
 * 通讯录：老师和各班的学生
 */
public class ContactModel {
    public List<ChatMemberBean> teachers;
    public List<ClassesBean> classes;

    /**
     * 一个班和它的学生
     */
    public static class ClassesBean {
        public String class_name;
        public List<ChatMemberBean> students;
        /**
         * 本地状态：展开、选中、已在群里
         */
        public boolean exbanded;
        public boolean checked;
        public boolean added;
    }
}
