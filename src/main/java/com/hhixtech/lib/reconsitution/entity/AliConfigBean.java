package com.hhixtech.lib.reconsitution.entity;

/**
 * Upload config sent by the server (file_config in config). Handed as it is to AliUploadManager
 * when uploading.
 */
public class AliConfigBean {
}
