package com.hhixtech.lib.luban;

import java.io.File;

/**
 * Callback of compressing one image.
 */
public interface OnCompressListener {
    void onStart();

    /**
     * @param file the compressed file
     * @param id   the id of the LuBanBean
     */
    void onSuccess(File file, String id);

    void onError(Throwable e);
}
