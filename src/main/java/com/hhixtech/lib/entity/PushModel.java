package com.hhixtech.lib.entity;

/**
 * Where a push opens (skip_info).
 */
public class PushModel {
    public int gocode;
    public String goid;
    public String child;
    public String cid;
    public String h5url;
    public int m_web_module;
}
