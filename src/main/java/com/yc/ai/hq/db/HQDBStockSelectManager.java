/*
 * Manages select_stocks, the per-user list of chosen stocks keyed by uid and code. Adds and
 * removes act on rows for one uid and code. The list form of update replaces all of a uid's rows
 * at once, takes names from the stocks table through HQDBStockListManager, and attaches an HQ
 * object to each entity. Reads either test one uid's membership, mark a list of StockInfo by code
 * across all users, or return a uid's stocks in descending _id order. Each method opens the
 * database through the shared HQDBManager and closes it before returning.
 */
package com.yc.ai.hq.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.hq.domain.StockInfo;
import com.yc.ai.hq.domain.StockInfo.StockType;

import component.yc.ai.hq.domain.HQ;

import java.util.ArrayList;
import java.util.List;

public class HQDBStockSelectManager {
    private static final String tag = "HQDBStockSelectManager";
    public static final String CREATE_TABLE_NAME = "select_stocks";
    private HQDBManager mDBManager;

    public HQDBStockSelectManager() {
        mDBManager = HQDBManager.getInstance();
    }

    public static String genCreateTableSQL() {
        // uid is a text column, so integer uids written by add are stored as text and match the ""
        // + uid strings bound in the where clauses.
        String sql = "create table " + CREATE_TABLE_NAME + "(" +
                " _id INTEGER primary key autoincrement," +
                "code text null, " +
                "name text null, " +
                "pinyin text null, " +
                "uid text null" +
                ")";
        Log.e(tag, sql);
        return sql;
    }

    /**
     * 移除自选股
     */
    public long remove(int uid, StockInfo item) {
        final SQLiteDatabase database = mDBManager.openDatabase();
        // Deletes every row with this uid and code, so duplicates from repeated add calls are
        // removed too. The result is the number of rows deleted.
        String[] whereargs = new String[]{"" + uid, item.Code};
        long result;

        if (!(database instanceof SQLiteDatabase)) {
            result = database.delete(CREATE_TABLE_NAME, "uid=? and code=?", whereargs);
        } else {
            result = NBSSQLiteInstrumentation.delete(database, CREATE_TABLE_NAME, "uid=? and code=?", whereargs);
        }
        {
            final HotStockEntity entity = new HotStockEntity();
            entity.setCatName(item.Name);
            entity.setStockCode(item.Code);
        }
        mDBManager.closeDatabase();
        return result;
    }

    /**
     * 移除自选股
     */
    public long remove(int uid, HotStockEntity item) {
        final SQLiteDatabase database = mDBManager.openDatabase();
        // Same delete as the StockInfo form, keyed by the entity's stock code.
        String[] whereargs = new String[]{"" + uid, item.getStockCode()};
        long result;
        if (!(database instanceof SQLiteDatabase)) {
            result = database.delete(CREATE_TABLE_NAME, "uid = ? and code=?", whereargs);
        } else {
            result = NBSSQLiteInstrumentation.delete(database, CREATE_TABLE_NAME, "uid = ? and code=?", whereargs);
        }
        mDBManager.closeDatabase();
        return result;
    }

    /**
     * 添加自选股
     */
    public long add(int uid, StockInfo stockInfo) {

        // Inserts without checking for an existing row, so adding the same uid and code twice
        // stores two rows; query(uid, stockCode) reports whether a row already exists. pinyin is
        // left null, and the result is the new row id or -1.
        final SQLiteDatabase database = mDBManager.openDatabase();
        long result;

        final ContentValues contentValues = new ContentValues();
        contentValues.put("uid", uid);
        contentValues.put("name", stockInfo.Name);
        contentValues.put("code", stockInfo.Code);
        if (!(database instanceof SQLiteDatabase)) {
            result = database.insert(CREATE_TABLE_NAME, null, contentValues);
        } else {
            result = NBSSQLiteInstrumentation.insert(database, CREATE_TABLE_NAME, null, contentValues);
        }
        mDBManager.closeDatabase();
        return result;
    }

    /**
     * 添加自选股
     */
    public long add(int uid, HotStockEntity scheduleCategory) {
        // Same insert as the StockInfo form, with the name taken from getCatName; pinyin is left
        // null here too.
        final SQLiteDatabase database = mDBManager.openDatabase();
        long result;
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", uid);
        contentValues.put("name", scheduleCategory.getCatName());
        contentValues.put("code", scheduleCategory.getStockCode());
        if (!(database instanceof SQLiteDatabase)) {
            result = database.insert(CREATE_TABLE_NAME, null, contentValues);
        } else {
            result = NBSSQLiteInstrumentation.insert(database, CREATE_TABLE_NAME, null, contentValues);
        }
        mDBManager.closeDatabase();
        return result;
    }

    /**
     * 同步自选股
     */
    public List<HotStockEntity> update(int uid, List<HotStockEntity> list) {
        final HQDBStockListManager db = new HQDBStockListManager();
        final SQLiteDatabase database = mDBManager.openDatabase();
        // All of this uid's rows are deleted first, so the table ends up holding exactly the
        // entries of list for that uid.
        String[] whereargs = new String[]{"" + uid};
        if (!(database instanceof SQLiteDatabase)) {
            database.delete(CREATE_TABLE_NAME, "uid = ?", whereargs);
        } else {
            NBSSQLiteInstrumentation.delete(database, CREATE_TABLE_NAME, "uid = ?", whereargs);
        }
        // Inserting from last to first makes queryAll, which sorts by _id descending, return the
        // original order. For [A, B, C] the inserts run C, B, A, so A gets the highest _id and
        // comes first on read.
        for (int i = list.size() - 1; i >= 0; i--) {
            final HotStockEntity scheduleCategory = list.get(i);
            // getStockName opens and closes the database itself while this method still holds it
            // open. A non-empty name found in stocks replaces the entity's name; otherwise the
            // name it came with is kept.
            String name = db.getStockName(scheduleCategory.getStockCode());
            if (!TextUtils.isEmpty(name)) {
                scheduleCategory.setCatName(name);
            }

            // 初始化行情信息
            HQ hq = new HQ();
            // Each entity gets a new HQ carrying its code and final name. The same entity objects,
            // changed in place, are returned.
            hq.code = scheduleCategory.getStockCode();
            hq.name = scheduleCategory.getCatName();
            scheduleCategory.setHq(hq);

            ContentValues contentValues = new ContentValues();
            contentValues.put("name", scheduleCategory.getCatName());
            contentValues.put("code", scheduleCategory.getStockCode());
            contentValues.put("uid", "" + uid);
            if (!(database instanceof SQLiteDatabase)) {
                database.insert(CREATE_TABLE_NAME, null, contentValues);
            } else {
                NBSSQLiteInstrumentation.insert(database, CREATE_TABLE_NAME, null, contentValues);
            }
        }
        mDBManager.closeDatabase();
        return list;
    }

    /**
     * 修改自选股名称
     */
    public long update(String name, String stockCode) {
        long result;
        final SQLiteDatabase database = mDBManager.openDatabase();
        String[] columns = new String[]{"code"};
        String[] wheres = new String[]{stockCode};
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.query(CREATE_TABLE_NAME, columns, "code=?", wheres, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(database, CREATE_TABLE_NAME, columns, "code=?", wheres, null, null, null);
        }
        // Renames every row with this code, whatever its uid, and returns the number of rows
        // changed. When no row has the code, nothing is written and 0 is returned.
        if (cursor.moveToFirst()) {
            cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", name);
            contentValues.put("code", stockCode);
            String[] wherArgs = new String[]{stockCode};
            if (!(database instanceof SQLiteDatabase)) {
                result = database.update(CREATE_TABLE_NAME, contentValues, "code=?", wherArgs);
            } else {
                result = NBSSQLiteInstrumentation.update(database, CREATE_TABLE_NAME, contentValues, "code=?", wherArgs);
            }
        } else {
            cursor.close();
            result = 0;
        }
        mDBManager.closeDatabase();
        return result;
    }

    /**
     * 是否已添加为自选股
     */
    public boolean query(int uid, String stockCode) {
        final SQLiteDatabase database = mDBManager.openDatabase();
        String[] columns = new String[]{"code"};
        String[] wheres = new String[]{"" + uid, stockCode};
        Cursor cursor;
        boolean result = false;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.query(CREATE_TABLE_NAME, columns, "uid=? and code=?", wheres, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(database, CREATE_TABLE_NAME, columns, "uid=? and code=?", wheres, null, null, null);
        }
        // True when at least one row matches both uid and code.
        if (cursor.moveToFirst())
            result = true;
        cursor.close();
        mDBManager.closeDatabase();
        return result;
    }

    /**
     * Marks each item SELECT if any row has its code, whatever the uid, and UNSELECT otherwise.
     * There is one query per item while the database stays open, and the same list object is
     * returned.
     */
    public List<StockInfo> query(List<StockInfo> items) {
        final SQLiteDatabase database = mDBManager.openDatabase();
        Cursor cursor;
        StockInfo item;

        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            String[] columns = new String[]{"code"};
            String[] wheres = new String[]{item.Code};
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query(CREATE_TABLE_NAME, columns, "code = ?", wheres, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, CREATE_TABLE_NAME, columns, "code = ?", wheres, null, null, null);
            }
            if (cursor.moveToFirst()) {
                item.Type = StockType.SELECT;
            } else {
                item.Type = StockType.UNSELECT;
            }
            cursor.close();
        }
        mDBManager.closeDatabase();
        return items;

    }

    /**
     * 查询自选股
     *
     * @return List 自选股列表
     */
    public List<HotStockEntity> queryAll(int uid) {
        final List<HotStockEntity> result = new ArrayList<HotStockEntity>();
        final SQLiteDatabase database = mDBManager.openDatabase();
        String[] projections = new String[]{"name", "code"};
        String[] wheres = new String[]{"" + uid};
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            // Ordering by _id descending returns the most recently inserted rows first.
            cursor = database.query(CREATE_TABLE_NAME, projections, "uid = ?", wheres, null, null, "_id desc");
        } else {
            cursor = NBSSQLiteInstrumentation.query(database, CREATE_TABLE_NAME, projections, "uid = ?", wheres, null, null, "_id desc");
        }
        while (cursor.moveToNext()) {
            HotStockEntity scheduleCategory = new HotStockEntity();
            scheduleCategory.setCatName(cursor.getString(0));
            scheduleCategory.setStockCode(cursor.getString(1));
            // Each entity is flagged CUSTOMER_STOCK and given an HQ with its own code and name,
            // the same HQ fields that update(uid, list) sets.
            scheduleCategory.setIsshow(HotStockEntity.CUSTOMER_STOCK);

            HQ hq = new HQ();
            scheduleCategory.setHq(hq);
            hq.code = scheduleCategory.getStockCode();
            hq.name = scheduleCategory.getCatName();

            result.add(scheduleCategory);
        }
        cursor.close();
        mDBManager.closeDatabase();
        return result;
    }
}
