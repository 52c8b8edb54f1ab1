/*
 * Reads and writes rows of contact_table, each filed under an owner id (user_id) with the
 * contact's uid and class (virtualclass). Inserts, updates, deletes and finds run on the calling
 * thread against the DataBaseHelper obtained in the private constructor; inserts use
 * SQLiteDatabase directly, the rest go through SQLiteTemplate. The two fetcher methods instead
 * hand a query operator to DBOperateManager; that operator calls a find method here, and its list
 * is broadcast through classCallback to ContactCallback listeners. Rows read back carry only uid,
 * realname and avatar.
 */
package com.renroria.bbteacher.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.db.DataBaseHelper;
import com.hhixtech.lib.db.SQLiteTemplate;
import com.hhixtech.lib.db.callbacks.CallbackHelper;
import com.hhixtech.lib.db.operates.DBOperateManager;
import com.hhixtech.lib.db.operates.IQueryOperator;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.renroria.bbteacher.db.callbacks.ContactCallback;
import com.renroria.bbteacher.db.operates.QueryAllContactOperator;
import com.renroria.bbteacher.db.operates.QueryClassContactOperator;

import java.util.List;

public class ContactManager {
    /**
     * 数据库连接对象
     */
    private static DataBaseHelper dataBaseHelper = null;
    /**
     * 实例化对象
     */
    private static ContactManager contactManager = null;

    /**
     * 班级列表监听
     */
    public CallbackHelper<ContactCallback> classCallback = new CallbackHelper<ContactCallback>();
    /**
     * Used by every find method: the index argument is ignored, and each entity is built by column
     * name from the cursor's current row.
     */
    private SQLiteTemplate.RowMapper<ClassContactEntity> rowMapper = new SQLiteTemplate.RowMapper<ClassContactEntity>() {
        @Override
        public ClassContactEntity mapRow(Cursor cursor, int index) {
            return initClassEntity(cursor);
        }
    };

    /**
     * Assigns the static dataBaseHelper, so that field stays null until getInstance has run once.
     */
    private ContactManager() {
        dataBaseHelper = DataBaseHelper.getInstance(BaseApplication.getInstance());
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ContactManager getInstance() {
        if (contactManager == null) {
            contactManager = new ContactManager();
        }
        return contactManager;
    }

    /**
     * The inserts share one transaction: if anything throws, setTransactionSuccessful is skipped
     * and endTransaction rolls every row back. The exception is only printed, so callers are not
     * told.
     */
    public void insertAllContactEntity(String user_id, List<ClassContactEntity> mList) {
        SQLiteDatabase db = null;
        try {
            db = dataBaseHelper.getWritableDatabase();
            db.beginTransaction();
            for (ClassContactEntity entity : mList) {
                db.insert("contact_table", null, initValue(user_id, entity));
            }
            db.setTransactionSuccessful();
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            // db is still null when getWritableDatabase itself threw, and then there is no
            // transaction to end.
            if(db != null){
                db.endTransaction();
                db.close();
            }
        }
    }


    public void insertContactEntity(String user_id, ClassContactEntity model) {
        SQLiteDatabase db = null;
        try {
            db = dataBaseHelper.getWritableDatabase();
            // With CONFLICT_REPLACE, a row that breaks a unique or primary key constraint replaces
            // the stored row instead of failing.
            db.insertWithOnConflict("contact_table", null, initValue(user_id, model), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            if(db != null){
                db.close();
            }
        }
    }

    /**
     * The condition has no virtualclass term, so realname changes in every class row of that
     * contact for the owner; mInfo.user_id is the contact's uid, not the owner.
     */
    public void updateContactEntityName(String user_id, ClassContactEntity mInfo) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        ContentValues values = new ContentValues();
        values.put("realname", mInfo.real_name);
        st.update("contact_table", values, "user_id=? and uid=?", new String[]{user_id, mInfo.user_id});
    }

    public void updateEntityClassNick(String user_id, ClassContactEntity mInfo) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        ContentValues values = new ContentValues();
        // initValue writes no role, so within this class the role column is set only here.
        values.put("role", mInfo.user_role);
        st.update("contact_table", values, "user_id=? and uid=?", new String[]{user_id, mInfo.user_id});
    }

    public void deleteClassContactEntity(String user_id, String class_id) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        // Drops all of the owner's contacts in one class; rows in other classes stay.
        st.deleteByCondition("contact_table", "user_id=? and virtualclass=?", new String[]{user_id, class_id});
    }
    
    public void deleteContactEntity(String user_id, String uid) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        // Removes the contact from every class of the owner, because virtualclass is not part of
        // the condition.
        st.deleteByCondition("contact_table", "user_id=? and uid=?", new String[]{user_id, uid});
    }

    public List<ClassContactEntity> findAllContactEntitys(String user_id) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        return st.queryForList(rowMapper, "select * from contact_table where user_id=?", new String[]{user_id});
    }

    public List<ClassContactEntity> findClassContactEntity(String user_id, String class_id) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        return st.queryForList(rowMapper, "select * from contact_table where user_id=? and virtualclass=?", new String[]{user_id, class_id});
    }

    public ClassContactEntity findSingleContactEntity(String user_id, String parent_uid) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dataBaseHelper);
        return st.queryForObject(rowMapper, "select * from contact_table where user_id=? and virtualclass=?", new String[]{user_id, parent_uid});
    }


    /**
     * The row is filed under the signed-in user and the contact's class, with uid, realname and
     * avatar.
     */
    private ContentValues initValue(String user_id, ClassContactEntity model) {
        ContentValues value = new ContentValues();
        value.put("user_id", user_id);
        value.put("uid", model.user_id);
        value.put("realname", model.real_name);
        value.put("avatar", model.avatar);
        // virtualclass is the column that the per-class find and delete filter on.
        value.put("virtualclass", model.class_id);
        return value;
    }

    /**
     * 封装实体数据
     */
    private ClassContactEntity initClassEntity(Cursor cursor) {
        // class_id is not read back, so entities from the find methods leave it unset even when
        // they were found by class.
        ClassContactEntity model = new ClassContactEntity();
        model.user_id = cursor.getString(cursor.getColumnIndex("uid"));
        model.real_name = cursor.getString(cursor.getColumnIndex("realname"));
        model.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        return model;
    }


    public void fetcherAllList() {
        QueryAllContactOperator query = new QueryAllContactOperator();
        query.setQueryListener(new IQueryOperator.IQueryCallback<ClassContactEntity>() {
            @Override
            public void queryCallback(final List<ClassContactEntity> queryDataList) {
                // The broadcast runs inside the operator's execute, so listeners are called on the
                // thread that runs execute.
                classCallback.broadcast(new CallbackHelper.Caller<ContactCallback>() {
                    @Override
                    public void call(ContactCallback cb) {
                        cb.getAllContactEntityList(queryDataList);
                    }
                });
            }
        });
        DBOperateManager.getInstance().addQueryOperator(query);
    }

    public void fetcherClassList(final String class_id) {
        QueryClassContactOperator query = new QueryClassContactOperator(class_id);
        query.setQueryListener(new IQueryOperator.IQueryCallback<ClassContactEntity>() {
            @Override
            public void queryCallback(final List<ClassContactEntity> queryDataList) {
                classCallback.broadcast(new CallbackHelper.Caller<ContactCallback>() {
                    @Override
                    public void call(ContactCallback cb) {
                        // class_id is passed back with the list so a listener can tell which class
                        // the result belongs to.
                        cb.getClassContactEntityList(class_id, queryDataList);
                    }
                });
            }
        });
        DBOperateManager.getInstance().addQueryOperator(query);
    }

}
