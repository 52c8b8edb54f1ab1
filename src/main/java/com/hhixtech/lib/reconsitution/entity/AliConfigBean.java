package com.hhixtech.lib.reconsitution.entity;

/**
 * 服务器下发的上传配置（config 里的 file_config）。上传时原样交给 AliUploadManager。
 */
public class AliConfigBean {
}
