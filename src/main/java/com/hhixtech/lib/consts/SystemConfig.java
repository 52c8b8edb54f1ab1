package com.hhixtech.lib.consts;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseApplication;

/**
 * Configuration.
 */
public final class SystemConfig {
    /**
     * Download address of the install package, on the server (string resource base_url).
     */
    public static final String DOWNLOAD_PATH = BaseApplication.getInstance().getString(R.string.base_url)
            + "api/firewares/download/banban-teacher.apk";

    private SystemConfig() {
    }
}
