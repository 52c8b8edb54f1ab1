package com.hhixtech.lib.luban;

/**
 * Progress of compressing a batch of images and videos.
 */
public interface MediaCompressListener {
    void onStart();

    /**
     * @param progress 0-100
     */
    void onProgress(int progress);

    void onSuccess();

    void onError();
}
