package com.hhixtech.lib.luban;

import java.io.File;

/**
 * 一张要压缩的图片；id 在压缩完成时随结果交回（OnCompressListener.onSuccess）
 */
public class LuBanBean {
    public File file;
    public String id;

    public LuBanBean(File file, String id) {
        this.file = file;
        this.id = id;
    }
}
