package com.renroria.bbteacher;

import com.hhixtech.lib.base.BaseApplication;

/**
 * The app's Application: on top of the lib's BaseApplication (current user, token, server address
 * and so on). Third-party SDKs are only initialized after the user accepts the statement; see
 * OtherInit.
 */
public class IMApplication extends BaseApplication {

    public static IMApplication getInstance() {
        return (IMApplication) BaseApplication.getInstance();
    }
}
