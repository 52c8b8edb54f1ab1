package com.hhixtech.lib.filemanager;

/**
 * 上传项的媒体类型
 */
public enum FileType {
    IMG, VIDEO
}
