package com.hhixtech.lib.reconsitution.aliupload;

/**
 * Progress and result of an {@link AliUploadManager} batch. Called on the upload thread, not on
 * the main thread.
 */
public interface AliUploadInterface {

    /** Every file of the batch is stored; each item's cosPath holds its address. */
    void onSuccess();

    /**
     * @param percentage true: current/total are bytes; false: they are counts of files
     */
    void onProgress(boolean percentage, long current, long total);

    /**
     * @param objectKey the local path of the file that failed
     */
    void onFailed(String objectKey, String message, String errorCode);
}
