/*
 * Query operation that loads the current user's contacts in one class through
 * ContactManager.findClassContactEntity and passes them to the listener set with setQueryListener;
 * ContactManager.fetcherClassList builds it and broadcasts the result with the class id.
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

public class QueryClassContactOperator implements IQueryOperator {
    private List<ClassContactEntity> mDatas = new ArrayList<ClassContactEntity>();
    public IQueryOperator.IQueryCallback mCallback;
    private String class_id = "";

    public QueryClassContactOperator(String class_id){
        this.class_id = class_id;
    }

    @Override
    public void execute() {
        User user = BaseApplication.getInstance().getUser_2();
        if(user != null && !TextUtils.isEmpty(user.user_id) && !TextUtils.isEmpty(class_id)) {
            mDatas = ContactManager.getInstance().findClassContactEntity(user.user_id, class_id);
        }
        // The listener is still called when the user or class_id is missing, and then gets the
        // empty list the field started with, the same as a class with no stored contacts.
        if (null != mCallback) {
            mCallback.queryCallback(mDatas);
        }
    }

    public void setQueryListener(IQueryOperator.IQueryCallback<ClassContactEntity> callback) {
        mCallback = callback;
    }
}
