package com.hhixtech.lib.entity;

import java.util.ArrayList;

/**
 * A class member (a notice recipient).
 */
public class ClassMemberEntity {
    public String class_id;
    public String class_name;
    public boolean training_class;
    public ArrayList<CommUserEntity> students;
    public ArrayList<CommUserEntity> teachers;
}
