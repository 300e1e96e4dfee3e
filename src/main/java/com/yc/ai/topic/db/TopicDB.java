/*
 * Keeps drafts in one SQLite table inside the topic_db database. Insert stamps each row with the
 * current time in milliseconds, stored as text. That time string is the key that delete(String)
 * and select(Context, String) match on, while update addresses rows by their autoincrement _id.
 * select(Context) turns every row into a TzEntity, newest first. Each database call passes through
 * NBSSQLiteInstrumentation when the handle is a SQLiteDatabase, and otherwise calls the handle
 * directly.
 */
package com.yc.ai.topic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

public class TopicDB extends SQLiteOpenHelper
{
    public static final String TZID = "tid";
    public static final String DURATION = "duration";
    public static final String COLUMNID = "columnid";
    public static final String TAG = "tag";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = DraftTable.TABLE_NAME;
    /**
     * Version given to the helper. When an installed database is at a lower version, onUpgrade
     * drops the table, so any stored drafts are lost.
     */
    public static final int UPDATEVERSION = 2;
    public static final String FLAG = "flag";
    public static final String STOCKCODE = "stockcode";
    private static final String DATABASE_NAME = "topic_db";
    /**
     * FIELD_TEXT1 is the time column, FIELD_TEXT the title and FIELD_id the autoincrement key.
     */
    public static final String FIELD_TEXT1 = DraftTable.TIME;
    public static final String FIELD_TEXT = DraftTable.TITLE;
    public static final String FIELD_id = DraftTable.ID;
    private static final String tag = "TopicDB";

    /**
     * Opens or creates topic_db at UPDATEVERSION, using the default cursor factory.
     */
    public TopicDB(Context context) {
        super(context, DATABASE_NAME, null, UPDATEVERSION);
    }

    /**
     * Builds the draft table. Columnid and duration are INTEGER columns and every other column is
     * text, so times and ids are stored as strings.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTableSql = "CREATE TABLE " + TABLE_NAME + " (" + FIELD_id
                + " INTEGER primary key autoincrement,  "
                + FIELD_TEXT1 +" text,"
                + DraftTable.CONTENT +" text,"
                + STOCKCODE +" text,"
                + DraftTable.TYPE +" text,"
                + "fid text,"
                + FLAG +" text,"
                + "pic text,"
                + "audiopath text,"
                + TAG +" text,"
                + TZID + " text,"
                + COLUMNID + " INTEGER,"
                + DURATION + " INTEGER,"
                + FIELD_TEXT +" text)";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTableSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, createTableSql);
        }
    }

    /**
     * Ignores both version numbers: every upgrade drops the draft table and rebuilds it empty
     * through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        String dopTable = "DROP TABLE IF EXISTS " + TABLE_NAME;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(dopTable);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    db, dopTable);
        }
        onCreate(db);
    }
    /**
     * 存储信息的列表
     *
     * @return List 所有信息的列表
     */
    // 所有数据已列表方式排列，方便外界查询
    public List<TzEntity> select(Context context) {
        // Rows are ordered by the autoincrement _id descending, so the most recently inserted
        // draft comes first.
        SQLiteDatabase database = this.getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + " order by " + FIELD_id + " desc" ;
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(
                    database, sql, null);
        }
        List<TzEntity> lists = new ArrayList<TzEntity>();
        // On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TzEntity entity = new TzEntity();
            entity.setTitle(cursor.getString(cursor.getColumnIndex(DraftTable.TITLE)));
            entity.setSubject(cursor.getString(cursor.getColumnIndex(DraftTable.CONTENT)));
            entity.setType(cursor.getString(cursor.getColumnIndex(DraftTable.TYPE)));
            entity.setFlag(cursor.getString(cursor.getColumnIndex(FLAG)));
            // The pic column holds image paths joined by commas. For example, "a.jpg,b.jpg"
            // becomes the list [a.jpg, b.jpg]. A null or empty value leaves the entity's picture
            // list unset.
            String picPath = cursor.getString(cursor.getColumnIndex(DraftTable.PIC));
            if (picPath != null && !picPath.equals("")) {
                String pics[] = picPath.split(",");
                ArrayList<String> picPaths = new ArrayList<String>();
                for(int i = 0 ; i < pics.length; i ++) {
                    String pic = pics[i];
                    picPaths.add(pic);
                }
                entity.setPicPath(picPaths);
            }
            // The type column holds the from argument given to insert and must be non-null here.
            // Release rows (TYPE_TZ) carry a column id, tag and fid, while every other type
            // carries only the tid, which is copied into cid.
            String type = cursor.getString(cursor.getColumnIndex(DraftTable.TYPE));
            if (type.equals(DraftTable.TYPE_TZ)) {
                entity.setColumnid(cursor.getInt(cursor
                        .getColumnIndex(COLUMNID)));
                entity.setTag(cursor.getString(cursor.getColumnIndex(TAG)));
                entity.setFid(cursor.getString(cursor.getColumnIndex("fid")));
            } else {
                entity.setCid(cursor.getString(cursor.getColumnIndex(TZID)));
            }
            entity.setStockCode(cursor.getString(cursor.getColumnIndex(STOCKCODE)));
            entity.setDuration(cursor.getInt(cursor.getColumnIndex(DURATION)));
            entity.setAudioUrl(cursor.getString(cursor.getColumnIndex("audiopath")));
            entity.setType(type);
            String time = cursor.getString(cursor.getColumnIndex(FIELD_TEXT1));
            LogUtils.i(tag, utils.TimeStamp2Date1(time));
            LogUtils.i(tag, "picPath = " + picPath+" audiopath"+cursor.getString(cursor.getColumnIndex("audiopath")));
            // Createtime keeps the raw millisecond string rather than the formatted date that is
            // logged, because callers pass that exact string back to delete or to select(Context,
            // String).
            entity.setCreatetime(time);

            lists.add(entity);
            cursor.moveToNext();
        }
        // The cursor is closed only after all rows have been copied, since each entity reads
        // directly from it.
        cursor.close();
        return lists;
    }

    /**
     * 添加信息
     *
     * @return long 添加结果的表的行ID
     */
    public long insert(String title, String context, String from,
                       String picPath,String audioPath, String tag,int columnid, String tid,int duration,String stockcode,String type,String fid) {
        // The from argument is written to the type column and the type argument to the flag
        // column. Time is the current System.currentTimeMillis() as a decimal string, so two
        // drafts saved in the same millisecond share a key and delete(time) removes both. Returns
        // the new row id, or -1 if the insert fails.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cvalues = new ContentValues();
        cvalues.put(FIELD_TEXT, title);
        cvalues.put(DraftTable.CONTENT, context);
        cvalues.put(STOCKCODE, stockcode);
        cvalues.put("pic", picPath);
        cvalues.put("audiopath", audioPath);
        cvalues.put("fid", fid);
        cvalues.put(TAG, tag);
        cvalues.put(COLUMNID, columnid);
        cvalues.put(TZID, tid);
        cvalues.put(DURATION, duration);
        cvalues.put(FIELD_TEXT1, System.currentTimeMillis()+"");
        cvalues.put(DraftTable.TYPE, from);
        cvalues.put(FLAG, type);
        long rowId;
        if (!(database instanceof SQLiteDatabase)) {
            rowId = database.insert(TABLE_NAME, null, cvalues);
        } else {
            rowId = NBSSQLiteInstrumentation.insert(
                    database, TABLE_NAME, null, cvalues);
        }
        return rowId;
    }
    /**
     * 添加信息
     *
     * @return long 添加结果的表的行ID
     */
    public long insert(String title, String context, String from,
                       String picPath,String audioPath, String tag,int columnid, String tid,int duration,String stockcode,String type) {
        // Works like the twelve-argument insert, but writes neither fid nor columnid, so both
        // columns stay null for rows it adds.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cvalues = new ContentValues();
        cvalues.put(FIELD_TEXT, title);
        cvalues.put(DraftTable.CONTENT, context);
        cvalues.put(STOCKCODE, stockcode);
        cvalues.put("pic", picPath);
        cvalues.put("audiopath", audioPath);
        cvalues.put(TAG, tag);
        cvalues.put(TZID, tid);
        cvalues.put(DURATION, duration);
        cvalues.put(FIELD_TEXT1, System.currentTimeMillis()+"");
        cvalues.put(DraftTable.TYPE, from);
        cvalues.put(FLAG, type);
        long rowId;
        if (!(database instanceof SQLiteDatabase)) {
            rowId = database.insert(TABLE_NAME, null, cvalues);
        } else {
            rowId = NBSSQLiteInstrumentation.insert(
                    database, TABLE_NAME, null, cvalues);
        }
        return rowId;
    }
    /**
     * 删除信息
     *
     * @param time 信息的保存时间
     */
    public void delete(String time) {
        // Deletes every row whose time text equals the given string exactly. The string must match
        // the stored millisecond value character for character.
        SQLiteDatabase database = this.getWritableDatabase();
        String where = FIELD_TEXT1 + " = ?";
        String[] whereValue = { time };
        if (!(database instanceof SQLiteDatabase)) {
            database.delete(TABLE_NAME, where, whereValue);
        } else {
            NBSSQLiteInstrumentation.delete(
                    database, TABLE_NAME, where, whereValue);
        }
    }

    /**
     * 修改信息
     *
     * @param _id  信息的ID
     * @param text 要修改的信息
     */
    public void update(int _id, String text) {
        // Changes only the title of the row with this _id. No row changes if the id does not
        // exist.
        SQLiteDatabase database = this.getWritableDatabase();
        String where = FIELD_id + " = ?";
        String[] whereValue = { Integer.toString(_id) };
        ContentValues cvalues = new ContentValues();
        cvalues.put(FIELD_TEXT, text);
        if (!(database instanceof SQLiteDatabase)) {
            database.update(TABLE_NAME, cvalues, where, whereValue);
        } else {
            NBSSQLiteInstrumentation.update(
                    database, TABLE_NAME, cvalues, where, whereValue);
        }
    }

    /**
     * Reports whether at least one draft has exactly this time string. The cursor is closed before
     * returning.
     */
    public boolean select(Context context,String time) {
        SQLiteDatabase database = this.getReadableDatabase();
        String where = FIELD_TEXT1 + " = ?";
        String[] whereValue = { time };
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.query(TABLE_NAME, null, where, whereValue, null, null,
                    null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(
                    database, TABLE_NAME, null, where, whereValue, null, null, null);
        }
        if(cursor != null) {
            boolean found = cursor.getCount() != 0;
            cursor.close();
            return found;
        }
        return false;
    }
}
