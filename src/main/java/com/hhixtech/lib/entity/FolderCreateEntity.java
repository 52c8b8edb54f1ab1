package com.hhixtech.lib.entity;

/**
 * 新建云盘文件夹的结果（v1/api/pan/makedir）
 */
public class FolderCreateEntity {
    public String pd_id;
    public String pd_name;
    public int pd_level;
}
