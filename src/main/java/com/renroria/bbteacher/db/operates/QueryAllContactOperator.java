/*
 * Query operation that loads every contact stored for the current user (from getUser_2) through
 * ContactManager.findAllContactEntitys and hands the list to the listener set with
 * setQueryListener; fetcherAllList builds it and broadcasts the result.
 */
package com.renroria.bbteacher.db.operates;

import android.text.TextUtils;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.db.operates.IQueryOperator;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.User;
import com.renroria.bbteacher.db.manager.ContactManager;

import java.util.ArrayList;
import java.util.List;

public class QueryAllContactOperator implements IQueryOperator {
    private List<ClassContactEntity> mDatas = new ArrayList<ClassContactEntity>();
    public IQueryOperator.IQueryCallback mCallback;

    @Override
    public void execute() {
        User user = BaseApplication.getInstance().getUser_2();
        if(user != null && !TextUtils.isEmpty(user.user_id)) {
            mDatas = ContactManager.getInstance().findAllContactEntitys(user.user_id);
        }
        // The listener is still called when there is no usable user, and then gets the empty list
        // the field started with.
        if (null != mCallback) {
            mCallback.queryCallback(mDatas);
        }
    }

    public void setQueryListener(IQueryOperator.IQueryCallback<ClassContactEntity> callback) {
        mCallback = callback;
    }
}
