package com.hhixtech.lib.entity;

/**
 * The user's school (User.school).
 */
public class SchoolEntity {
    public String name;
}
