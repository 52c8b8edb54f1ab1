package com.renroria.bbteacher;

import com.hhixtech.lib.base.BaseApplication;

/**
 * 应用的 Application：在 lib 的 BaseApplication（当前用户、token、服务器地址等）之上。
 * 第三方 SDK 要等用户同意声明后才初始化，见 OtherInit。
 */
public class IMApplication extends BaseApplication {

    public static IMApplication getInstance() {
        return (IMApplication) BaseApplication.getInstance();
    }
}
