package com.hhixtech.lib.entity;

/**
 * 检查更新的结果
 */
public class SoftUpdateBean {
    /**
     * "4" 没有更新，"0" 必须更新
     */
    public String hasupdate;
    /**
     * 1 强制更新
     */
    public int forceupdate;
    public String firewareurl;
    public String firewarelog;
}
