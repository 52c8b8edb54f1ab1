package com.hhixtech.lib.reconsitution.entity;

/**
 * Title and "Select all" state of a group (praise / needs improvement) in the behaviour item list.
 */
public class GroupEntity {
    public String name;
    public boolean allCheck;

    public GroupEntity(String name, boolean allCheck) {
        this.name = name;
        this.allCheck = allCheck;
    }
}
