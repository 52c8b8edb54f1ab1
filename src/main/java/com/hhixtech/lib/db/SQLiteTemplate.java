package com.hhixtech.lib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helper over the helper's database: update, delete and query with "?" arguments, a query
 * row being turned into an object by a {@link RowMapper}. The database is left open; the helper
 * owns it.
 */
public class SQLiteTemplate {
    private static SQLiteTemplate instance = null;

    private final DataBaseHelper dataBaseHelper;

    private SQLiteTemplate(DataBaseHelper dataBaseHelper) {
        this.dataBaseHelper = dataBaseHelper;
    }

    /**
     * Returns the template over this helper, made on the first call.
     */
    public static synchronized SQLiteTemplate getInstance(DataBaseHelper dataBaseHelper) {
        if (instance == null || instance.dataBaseHelper != dataBaseHelper) {
            instance = new SQLiteTemplate(dataBaseHelper);
        }
        return instance;
    }

    /**
     * Writes values into the rows of table that match where.
     */
    public void update(String table, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        db.update(table, values, where, whereArgs);
    }

    /**
     * Deletes the rows of table that match where.
     */
    public void deleteByCondition(String table, String where, String[] whereArgs) {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        db.delete(table, where, whereArgs);
    }

    /**
     * Runs sql and maps every row, in cursor order. No rows give an empty list.
     */
    public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
        List<T> result = new ArrayList<T>();
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                result.add(rowMapper.mapRow(cursor, cursor.getPosition()));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Runs sql and maps its first row; null when there is none.
     */
    public <T> T queryForObject(RowMapper<T> rowMapper, String sql, String[] args) {
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                return rowMapper.mapRow(cursor, 0);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Turns the cursor's current row into an object; index is the row's position.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int index);
    }
}
