/*
 * Fetches my remark names with a GET to v2/bb/account/remarks and relays the outcome to the
 * contact view. A call first signals start, then builds an observer that forwards success or
 * failure, then hands that observer to Biz.get with String.class, so the body reaches the view
 * unparsed.
 */
package com.hhixtech.lib.reconsitution.present.im;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Loads every remark name I have set, as JSON text: a list of {marked_user_id, marked_user_role,
 * mark_name}.
 */
public class GetRemarkNamesPresenter extends BasePresenter<String> {

    private ContactContract.IUsersRemarkNameView<String> usersRemarkNameView;

    public GetRemarkNamesPresenter(ContactContract.IUsersRemarkNameView<String> usersRemarkNameView) {
        this.usersRemarkNameView = usersRemarkNameView;
    }

    /**
     * Loads all the remark names I have set
     */
    public void getRemarkNames() {
        // The view may be null; every callback checks it, and Biz.get is still called without a
        // screen.
        if (usersRemarkNameView != null) {
            usersRemarkNameView.onStartGetRemarkNames();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (usersRemarkNameView != null) {
                    usersRemarkNameView.onGetRemarkNamesSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (usersRemarkNameView != null) {
                    usersRemarkNameView.onGetRemarkNamesFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.get("v2/bb/account/remarks", apiObserver, String.class);
    }
}
