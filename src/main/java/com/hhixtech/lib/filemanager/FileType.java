package com.hhixtech.lib.filemanager;

/**
 * Media type of an upload item.
 */
public enum FileType {
    IMG, VIDEO
}
