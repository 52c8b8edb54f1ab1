package com.hhixtech.lib.luban;

/**
 * 一批图片和视频压缩的进度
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
