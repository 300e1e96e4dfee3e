/*
 * Stores the stocks a user has searched for in search_history_stocks, holding at most five
 * distinct codes. insert skips codes already present, and once the table holds five rows it
 * deletes the row with the smallest date before adding the new one. One queryAll overload joins
 * the history with select_stocks for a uid to mark each stock SELECT or UNSELECT. The other checks
 * each code against a list of added codes to set AttType. Each method gets the database from the
 * shared HQDBManager and calls closeDatabase before returning.
 */
package com.yc.ai.hq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.hq.domain.StockInfo;
import com.yc.ai.hq.domain.StockInfo.AttentionType;
import com.yc.ai.hq.domain.StockInfo.StockType;

import java.util.ArrayList;
import java.util.List;

public class HQDBStockSearchHisoryManager {
    private final static String tag="HQDBStockSearchHisoryManager";
    private HQDBManager mDBManager;

    /**
     * Both constructors take the manager from HQDBManager.getInstance(); ctx is not stored.
     */
    public HQDBStockSearchHisoryManager(Context ctx){
        mDBManager=HQDBManager.getInstance();
    }
    public HQDBStockSearchHisoryManager(){
        mDBManager=HQDBManager.getInstance();
    }
    public static final String CREATE_TABLE_NAME="search_history_stocks";
    /**
     * Has no IF NOT EXISTS clause, so it must run only while search_history_stocks does not yet
     * exist.
     */
    public static String genCreateTableSQL(){
        String sql="create table "+CREATE_TABLE_NAME+"(" +
                " _id INTEGER primary key autoincrement," +
                "code text null, " +
                "name text null, " +
                "pinyin text null, " +
                "date text null" +
                ")";
        Log.e(tag,sql);
        return sql;
    }

    /**
     * 插入搜索记录
     */
    public long insert(StockInfo item){
        // Returns the new row id, or -1 if SQLite rejects the insert. It returns 0 when the code
        // is already in the history or a count query yields no row.
        long result=0;
        final SQLiteDatabase database= mDBManager.openDatabase();
        String sql="select count(*) from "+CREATE_TABLE_NAME+" WHERE code=?";
        // String.valueOf turns a null code into the text "null", so the bind argument itself is
        // never null.
        String[] args=new String[]{String.valueOf(item.Code)};
        Cursor cursor;
        if(!(database instanceof SQLiteDatabase)){
            cursor=database.rawQuery(sql, args);
        }else {
             cursor=NBSSQLiteInstrumentation.rawQuery(database,sql, args);
        }
        if(cursor.moveToNext()){
            int count=cursor.getInt(0);
            cursor.close();
            // Only a code not yet stored is added, so this method never puts the same code in the
            // history twice.
            if(count<=0){

                sql="select count(*) from "+CREATE_TABLE_NAME;
                if(!(database instanceof SQLiteDatabase)){
                    cursor=database.rawQuery(sql, null);
                }else {
                    cursor=NBSSQLiteInstrumentation.rawQuery(database,sql, null);
                }
                if(cursor.moveToNext()){
                    count=cursor.getInt(0);
                    cursor.close();
                    // With five rows present, the row with the smallest date is deleted and the
                    // new row brings the count back to five. Dates are millisecond strings
                    // compared as text, which orders them correctly as long as they have the same
                    // number of digits.
                    if(count>=5){
                        sql="delete from "+CREATE_TABLE_NAME+" where _id in (select "
                                +" _id from "+CREATE_TABLE_NAME+" order by date asc limit 1)";
                        if(!(database instanceof SQLiteDatabase)){
                            database.execSQL(sql);
                        }else {
                            NBSSQLiteInstrumentation.execSQL(database,sql);
                        }
                    }
                    final ContentValues contentValues=new ContentValues();
                    contentValues.put("name",item.Name);
                    contentValues.put("code",item.Code);
                    contentValues.put("pinyin",item.Pinyin);
                    contentValues.put("date",""+System.currentTimeMillis());
                    if(!(database instanceof SQLiteDatabase)){
                        result= database.insert(CREATE_TABLE_NAME, null, contentValues);
                    }else {
                        result= NBSSQLiteInstrumentation.insert(database,CREATE_TABLE_NAME, null, contentValues);
                    }
                }
            }
        }
        mDBManager.closeDatabase();
        return result;
    }

    /**
     * 查询所有的搜索记录
     */
    public List<StockInfo> queryAll(int uid){
        final List<StockInfo> stockInfoList=new ArrayList<StockInfo>();
        // The bare uid in the join condition resolves to select_stocks, the only one of the two
        // tables with that column. ifnull yields '0' for stocks this uid has not selected, which
        // gives UNSELECT below. There is no order by, so rows come in the order SQLite returns
        // them.
        final String sql="select distinct a.name, a.code, a.pinyin, ifnull(b.code, '0') "
                + "from search_history_stocks a left join select_stocks b on a.code=b.code and uid="+uid;
        final SQLiteDatabase database= mDBManager.openDatabase();
        Cursor cursor = null;
        try{
            if(!(database instanceof SQLiteDatabase)){
                cursor=database.rawQuery(sql, null);
            }else {
                cursor=NBSSQLiteInstrumentation.rawQuery(database,sql, null);
            }

            while(cursor.moveToNext()){
                StockInfo item=new StockInfo();
                item.Name=cursor.getString(0);
                item.Code=cursor.getString(1);
                item.Pinyin=cursor.getString(2);
                if(cursor.getString(3).equals("0")){
                    item.Type=StockType.UNSELECT;
                }else{
                    item.Type=StockType.SELECT;
                }
                stockInfoList.add(item);
            }
        }catch(Exception e){

        }finally{
            // An exception stops reading, and the rows gathered so far are returned; the cursor
            // and the database are released in every case.
            if(cursor!=null){
                cursor.close();
            }
            mDBManager.closeDatabase();
        }
        return stockInfoList;
    }


    /**
     * 查询所有的搜索记录
     */
    public List<StockInfo> queryAll(List<String> addedStockCodes){
        final List<StockInfo> stockInfoList=new ArrayList<StockInfo>();
        // Fills Name, Code and Pinyin only; Type is not set here. AttType is set only when
        // addedStockCodes is non-null.
        String sql="select distinct name, code, pinyin from search_history_stocks";
        final SQLiteDatabase database= mDBManager.openDatabase();
        Cursor cursor;
        if(!(database instanceof SQLiteDatabase)){
            cursor=database.rawQuery(sql, null);
        }else {
          cursor=NBSSQLiteInstrumentation.rawQuery(database,sql, null);
        }
        while(cursor.moveToNext()){
            StockInfo item=new StockInfo();
            item.Name=cursor.getString(0);
            item.Code=cursor.getString(1);
            item.Pinyin=cursor.getString(2);
            if(addedStockCodes!=null){
                if(addedStockCodes.contains(item.Code)){
                    item.AttType=AttentionType.ATTENTION;
                }else{
                    item.AttType=AttentionType.UNATTENTION;
                }
            }
            stockInfoList.add(item);
        }
        cursor.close();
        mDBManager.closeDatabase();
        return stockInfoList;
    }

    /**
     * 清除搜索记录
     */
    public long clean(){
        final SQLiteDatabase database= mDBManager.openDatabase();
        long result;
        // A null where clause deletes every row of the history.
        if(!(database instanceof SQLiteDatabase)){
            result=database.delete(CREATE_TABLE_NAME, null, null);
        }else {
            result=NBSSQLiteInstrumentation.delete(database,CREATE_TABLE_NAME, null, null);
        }
        mDBManager.closeDatabase();
        return result;
    }
}
