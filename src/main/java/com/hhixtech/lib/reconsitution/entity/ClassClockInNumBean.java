package com.hhixtech.lib.reconsitution.entity;

/**
 * Number of running clock-ins in one class (checked for conflicts before publishing a clock-in,
 * listed in the conflict notice).
 */
public class ClassClockInNumBean {
    public String class_name;
    public int num;
}
