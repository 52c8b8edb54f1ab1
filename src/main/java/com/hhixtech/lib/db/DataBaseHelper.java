package com.hhixtech.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database. One open helper for the whole process; it owns the schema of the local cache.
 * <p>
 * contact_table keeps the contacts of the signed-in user: every row carries the owner's user_id,
 * so rows of different accounts on one device stay apart. uid is the contact, virtualclass the
 * class the contact was stored under, role the contact's role. A contact is stored once per owner
 * (updates and deletes find it by user_id and uid), so an insert that repeats (user_id, uid)
 * replaces the old row when the caller asks for CONFLICT_REPLACE.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "hhix_local.db";
    private static final int DB_VERSION = 1;

    private static final String CREATE_CONTACT_TABLE = "create table if not exists contact_table ("
            + "_id integer primary key autoincrement, "
            + "user_id text, "
            + "uid text, "
            + "realname text, "
            + "avatar text, "
            + "role integer, "
            + "virtualclass text, "
            + "unique (user_id, uid))";

    private static DataBaseHelper instance = null;

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The first call creates the helper on the application context; later calls return it.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONTACT_TABLE);
    }

    /**
     * The table is only a cache of what the server sends, so an upgrade drops it and builds it
     * anew.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists contact_table");
        onCreate(db);
    }
}
