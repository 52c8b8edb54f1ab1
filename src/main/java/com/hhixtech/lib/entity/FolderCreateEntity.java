package com.hhixtech.lib.entity;

/**
 * Result of creating a cloud drive folder (v1/api/pan/makedir).
 */
public class FolderCreateEntity {
    public String pd_id;
    public String pd_name;
    public int pd_level;
}
