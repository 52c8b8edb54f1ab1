package com.hhixtech.lib.luban;

import java.io.File;

/**
 * 单张图片压缩的回调
 */
public interface OnCompressListener {
    void onStart();

    /**
     * @param file 压缩后的文件
     * @param id   LuBanBean 的 id
     */
    void onSuccess(File file, String id);

    void onError(Throwable e);
}
