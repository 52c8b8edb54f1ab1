package com.hhixtech.lib.reconsitution.entity;

/**
 * Number of to-do messages.
 */
public class ParentTodoCountBean {
    public int count;
}
