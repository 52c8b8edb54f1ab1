package com.hhixtech.lib.entity;

/**
 * 用户所在学校（User.school）
 */
public class SchoolEntity {
    public String name;
}
