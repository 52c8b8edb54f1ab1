/*
 * Database operation that stores a batch of contacts under the current user's id (from getUser_2)
 * by passing its list to ContactManager.insertAllContactEntity, which inserts them in one
 * transaction.
 */
package com.renroria.bbteacher.db.operates;

import android.text.TextUtils;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.db.operates.DBOperatorException;
import com.hhixtech.lib.db.operates.IDBOperator;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.User;
import com.renroria.bbteacher.db.manager.ContactManager;

import java.util.ArrayList;
import java.util.List;

public class InsertClassContactOperator implements IDBOperator {
    private List<ClassContactEntity> dataList = new ArrayList<ClassContactEntity>();

    /**
     * The references are copied into a new list here, so later changes to the caller's list do not
     * change what gets inserted; a null or empty list leaves dataList empty and execute inserts
     * nothing.
     */
    public InsertClassContactOperator(List<ClassContactEntity> mDatas){
        if(mDatas != null && !mDatas.isEmpty()){
            dataList.addAll(mDatas);
        }
    }

    @Override
    public void execute() throws DBOperatorException {
        User user = BaseApplication.getInstance().getUser_2();
        if(user != null && !TextUtils.isEmpty(user.user_id) && dataList != null) {
            ContactManager.getInstance().insertAllContactEntity(user.user_id, dataList);
        }
    }
}
