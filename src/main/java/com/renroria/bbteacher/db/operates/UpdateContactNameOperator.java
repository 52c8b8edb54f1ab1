/*
 * Database operation that rewrites a contact's stored realname for the current user through
 * ContactManager.updateContactEntityName, matching on the entity's user_id; it does nothing when
 * the user, its id or the entity is missing.
 */
package com.renroria.bbteacher.db.operates;

import android.text.TextUtils;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.db.operates.DBOperatorException;
import com.hhixtech.lib.db.operates.IDBOperator;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.User;
import com.renroria.bbteacher.db.manager.ContactManager;

public class UpdateContactNameOperator implements IDBOperator {
    private ClassContactEntity entity = null;

    /**
     * Only the reference is kept, so execute writes whatever real_name the entity holds at that
     * moment.
     */
    public UpdateContactNameOperator(ClassContactEntity model) {
        entity = model;
    }

    @Override
    public void execute() throws DBOperatorException {
        User user = BaseApplication.getInstance().getUser_2();
        if (user != null && !TextUtils.isEmpty(user.user_id)) {
            if (entity != null) {
                ContactManager.getInstance().updateContactEntityName(user.user_id, entity);
            }
        }
    }

}
