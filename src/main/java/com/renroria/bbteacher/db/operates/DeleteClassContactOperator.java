/*
 * Database operation that removes all stored contacts of one class for the current user (from
 * getUser_2) through ContactManager.deleteClassContactEntity.
 */
package com.renroria.bbteacher.db.operates;

import android.text.TextUtils;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.db.operates.DBOperatorException;
import com.hhixtech.lib.db.operates.IDBOperator;
import com.hhixtech.lib.entity.User;
import com.renroria.bbteacher.db.manager.ContactManager;

public class DeleteClassContactOperator implements IDBOperator {
    private String class_id = "";

    public DeleteClassContactOperator(String class_id){
        this.class_id = class_id;
    }

    @Override
    public void execute() throws DBOperatorException {
        User user = BaseApplication.getInstance().getUser_2();
        // A missing user, user id or class id makes execute do nothing at all; no
        // DBOperatorException is thrown.
        if(user != null && !TextUtils.isEmpty(user.user_id) && !TextUtils.isEmpty(class_id)) {
            ContactManager.getInstance().deleteClassContactEntity(user.user_id, class_id);
        }
    }
}
