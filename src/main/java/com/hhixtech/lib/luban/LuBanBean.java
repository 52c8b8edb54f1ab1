package com.hhixtech.lib.luban;

import java.io.File;

/**
 * One image to compress; id is handed back with the result when compression finishes
 * (OnCompressListener.onSuccess).
 */
public class LuBanBean {
    public File file;
    public String id;

    public LuBanBean(File file, String id) {
        this.file = file;
        this.id = id;
    }
}
