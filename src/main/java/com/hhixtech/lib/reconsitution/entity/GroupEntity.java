package com.hhixtech.lib.reconsitution.entity;

/**
 * 评价项列表里的一个分组（表扬 / 待改进）的标题和“全选”状态
 */
public class GroupEntity {
    public String name;
    public boolean allCheck;

    public GroupEntity(String name, boolean allCheck) {
        this.name = name;
        this.allCheck = allCheck;
    }
}
