package com.renroria.bbteacher.entity;

/**
 * A school found by a search
 */
public class School {
    public String school_id;
    public String s_name;
}
