package com.renroria.bbteacher.entity;

/**
 * 搜索到的一所学校
 */
public class School {
    public String school_id;
    public String s_name;
}
