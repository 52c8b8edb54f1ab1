package com.hhixtech.lib.entity;

import java.util.List;

/**
 * 云盘一层目录的内容和已用空间（v1/api/pan/filesnew）
 */
public class CloudServerEntity {
    public List<CloudFileEntity> directory;
    public List<CloudFileEntity> file;
    /**
     * 已用空间，字节
     */
    public long size;
}
