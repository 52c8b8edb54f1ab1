package com.hhixtech.lib.entity;

import java.util.ArrayList;

/**
 * 班级成员（通知的接收人）
 */
public class ClassMemberEntity {
    public String class_id;
    public String class_name;
    public boolean training_class;
    public ArrayList<CommUserEntity> students;
    public ArrayList<CommUserEntity> teachers;
}
