package com.hhixtech.lib.entity;

import java.util.List;

/**
 * Contents of one cloud drive folder and the space used (v1/api/pan/filesnew).
 */
public class CloudServerEntity {
    public List<CloudFileEntity> directory;
    public List<CloudFileEntity> file;
    /**
     * Space used, in bytes.
     */
    public long size;
}
