/*
 * Starts the instant-messaging login with the token held on the application's current user, and
 * hands the caller's callback to the messaging service.
 */
package com.renroria.bbteacher.im;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.User;

import online.bugfly.kim.service.IOperateCallback;
import online.bugfly.kim.service.ServiceManager;

public class IMBusiness {
    public static final String TAG = IMBusiness.class.getSimpleName();


    public static void loginIM(IOperateCallback<String> operateCallback) {
        User mUser = BaseApplication.getInstance().getUser_2();

        // With no user or no rc object the login is skipped and the callback is never called.
        if (mUser != null && mUser.rc != null) {
            ServiceManager.getInstance().imUserService.login(mUser.rc.rc_token, operateCallback);
        }
    }

}
