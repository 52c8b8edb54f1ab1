package com.hhixtech.lib.entity;

/**
 * 云盘上传完成或新建了文件夹（EventBus）
 */
public class FileUploadEvent {
    public FileUploadType fileUploadType;
    /**
     * 新文件夹的上级目录 id
     */
    public String folderId;

    public FileUploadEvent(FileUploadType fileUploadType) {
        this.fileUploadType = fileUploadType;
    }

    public FileUploadEvent(FileUploadType fileUploadType, String folderId) {
        this.fileUploadType = fileUploadType;
        this.folderId = folderId;
    }

    public enum FileUploadType {
        Success, CreateFolder
    }
}
