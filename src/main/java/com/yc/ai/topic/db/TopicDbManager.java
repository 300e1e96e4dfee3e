/*
 * Keeps topic drafts in a drafts table inside the shared database that CommonDBManager opens. The
 * class only supplies the create and clear statements as SQL strings, which callers run
 * themselves. Each read or write first calls openDatabase and then calls closeDatabase in a
 * finally block, so every open is paired with a close even when the call throws. Rows are
 * addressed by the autoincrement _uid, and select returns only each draft's title and content.
 */
package com.yc.ai.topic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.entity.TzEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存话题草稿箱
 *
 */
public class TopicDbManager {

    /**
     * Key column that delete and update match on.
     */
    public static final String FIELD_ID = "_uid";
    public static final String FIELD_TEXT = "title";
    /** 存储信息表名 **/
    private static final String TABLE_NAME = "drafts";
    private static final String TAG = "TopicDbManager";
    /**
     * One instance per process, created on the first getInstance call.
     */
    private static TopicDbManager dbManager = null;
    private CommonDBManager mDBManager;
    private Context mContext = null;

    private TopicDbManager(Context context) {
        mContext = context;
        mDBManager = CommonDBManager.getInstance();
    }

    /**
     * Synchronized so two threads cannot each create an instance. The instance keeps the first
     * Context it was given, and the contexts passed on later calls are ignored.
     */
    public static synchronized TopicDbManager getInstance(Context con) {
        if (dbManager == null) {
            dbManager = new TopicDbManager(con);
        }
        return dbManager;
    }

    /**
     * Returns the DDL for the drafts table without running it. All columns are nullable text
     * except the _uid key and columnId. The statement is logged at error level.
     */
    public static String topic_cteateDraftsTable() {
        String creatTable = "create table drafts( _uid INTEGER primary key autoincrement,"
                + "title text null, "
                + "time text null, "
                + "pic text null, "
                + "sing text null, "
                + "content text null, "
                + "columnId INTEGER,path text null )";
        LogUtils.e(TAG, creatTable);
        return creatTable;
    }

    /** 清空草稿箱 **/
    public static String clearFeedTable() {
        // Gives SQL that removes every row but keeps the table, so later inserts still work.
        return "DELETE FROM" + " drafts" + ";";
    }


    /**
     * 存储信息的列表
     *
     * @return List 所有信息的列表
     */
    // 所有数据已列表方式排列，方便外界查询
    public List<TzEntity> select(Context context) {
        // The list stays null only if opening or querying throws. In that case the exception
        // propagates after the database is closed.
        List<TzEntity> lists = null;
        try {
            Cursor cursor ;
            SQLiteDatabase database = mDBManager.openDatabase();
            if (!(database instanceof SQLiteDatabase)) {
                // The query has no ORDER BY, so rows come back in whatever order SQLite returns
                // them.
                cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(
                        database, TABLE_NAME, null, null, null, null, null, null);
            }
            lists = new ArrayList<TzEntity>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TzEntity entity = new TzEntity();
                // Only title and content are copied. Time, pictures and the other columns are left
                // unset on the entity.
                entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                entity.setSubject(cursor.getString(cursor.getColumnIndex("content")));
                lists.add(entity);
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            mDBManager.closeDatabase();
        }
        return lists;
    }

    /**
     * 添加信息
     *
     * @return long 添加结果的表的行ID
     */
    public long insert(String title, String content, String time) {
        long rowId;
        try{
            ContentValues cvalues = new ContentValues();
            cvalues.put("title", title);
            cvalues.put("content", content);
            cvalues.put("time", time);
            SQLiteDatabase database = mDBManager.openDatabase();
            if (!(database instanceof SQLiteDatabase)) {
                // The "_uid" null-column hack lets SQLite accept a row even if the values are
                // empty. Here the values always hold title, content and time. Returns the row id,
                // or -1 on failure.
                rowId = database.insert(TABLE_NAME, "_uid", cvalues);
            } else {
                rowId = NBSSQLiteInstrumentation.insert(
                        database, TABLE_NAME, "_uid", cvalues);
            }
        } finally {
            mDBManager.closeDatabase();
        }

        return rowId;
    }

    /**
     * 删除信息
     *
     * @param _id 信息的ID
     */
    public void delete(int _id) {
        try{
            // Removes at most one row, because _uid is the primary key.
            SQLiteDatabase database = mDBManager.openDatabase();
            String where = FIELD_ID + " = ?";
            String[] whereValue = { Integer.toString(_id) };

            if (!(database instanceof SQLiteDatabase)) {
                database.delete(TABLE_NAME, where, whereValue);
            } else {
                NBSSQLiteInstrumentation.delete(
                        database, TABLE_NAME, where, whereValue);
            }
        } finally {
            mDBManager.closeDatabase();
        }

    }

    /**
     * 修改信息
     *
     * @param _id  信息的ID
     * @param text 要修改的信息
     */
    public void update(int _id, String text) {
        try {
            // Rewrites only the title of the draft with this _uid.
            SQLiteDatabase database = mDBManager.openDatabase();
            String where = FIELD_ID + " = ?";
            String[] whereValue = { Integer.toString(_id) };
            ContentValues cvalues = new ContentValues();
            cvalues.put(FIELD_TEXT, text);

            if (!(database instanceof SQLiteDatabase)) {
                database.update(TABLE_NAME, cvalues, where, whereValue);
            } else {
                NBSSQLiteInstrumentation.update(
                        database, TABLE_NAME, cvalues, where, whereValue);
            }
        } finally {
            mDBManager.closeDatabase();
        }

    }




}
