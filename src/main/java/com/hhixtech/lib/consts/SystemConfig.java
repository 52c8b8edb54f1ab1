package com.hhixtech.lib.consts;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseApplication;

/**
 * 配置
 */
public final class SystemConfig {
    /**
     * 安装包的下载地址，在服务器（字符串资源 base_url）下
     */
    public static final String DOWNLOAD_PATH = BaseApplication.getInstance().getString(R.string.base_url)
            + "api/firewares/download/banban-teacher.apk";

    private SystemConfig() {
    }
}
