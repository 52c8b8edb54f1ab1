package com.hhixtech.lib.entity;

/**
 * A cloud drive upload finished or a folder was created (EventBus).
 */
public class FileUploadEvent {
    public FileUploadType fileUploadType;
    /**
     * Id of the new folder's parent folder.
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
