/*
 * Fetches the signed-in user with a GET to v2/bb/account/info, parsed into User, and reports to
 * one IGetUserInfoView. The view gets start first, then success or failure.
 */
package com.hhixtech.lib.reconsitution.present.user;

import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Loads the signed-in user as the server keeps it.
 */
public class UserInfoPresent extends BasePresenter<User> {

    private UserContract.IGetUserInfoView<User> userInfoView;

    public UserInfoPresent(UserContract.IGetUserInfoView<User> userInfoView) {
        this.userInfoView = userInfoView;
    }

    /**
     * Loads the current user's profile
     */
    public void getCurUserInfo() {
        // Start is sent before the request is made, so the screen can show loading before any
        // answer arrives.
        if (userInfoView != null) {
            userInfoView.onStartGetUserInfo();
        }
        // Each callback checks again for a null view, since the view passed to the constructor may
        // be null.
        apiObserver = new ApiObserver<User>() {
            @Override
            protected void onSuccess(User data) {
                if (userInfoView != null) {
                    userInfoView.onGetUserInfoSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (userInfoView != null) {
                    userInfoView.onGetUserInfoFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.get("v2/bb/account/info", apiObserver, User.class);
    }
}
