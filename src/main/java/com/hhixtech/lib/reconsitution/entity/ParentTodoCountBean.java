package com.hhixtech.lib.reconsitution.entity;

/**
 * 待办消息数
 */
public class ParentTodoCountBean {
    public int count;
}
