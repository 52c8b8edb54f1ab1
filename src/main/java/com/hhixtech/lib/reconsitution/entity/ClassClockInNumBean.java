package com.hhixtech.lib.reconsitution.entity;

/**
 * 一个班级里正在进行的打卡数（发布打卡前检查冲突，列在冲突提示里）
 */
public class ClassClockInNumBean {
    public String class_name;
    public int num;
}
