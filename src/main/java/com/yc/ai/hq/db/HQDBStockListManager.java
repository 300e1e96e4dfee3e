/*
 * Keeps a local SQLite table of stocks (code, name, pinyin, soucemark) and answers lookups against
 * it. Every public method gets the database from the shared HQDBManager with openDatabase and
 * calls closeDatabase before it returns. The fuzzy-search methods build a SQL string and pass it
 * to queryBySQL, which turns each cursor row into a StockInfo. Two of them left-join
 * select_stocks, so stocks saved for the given uid come back marked SELECT. fillStockCodeInfo
 * walks a list and rewrites each entity's code from the first stored row whose name matches and
 * whose code contains the entity's current code.
 */
package com.yc.ai.hq.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.HotPointStockEntity;
import com.yc.ai.hq.domain.StockInfo;
import com.yc.ai.hq.domain.StockInfo.AttentionType;
import com.yc.ai.hq.domain.StockInfo.StockType;
import com.yc.ai.topic.entity.StockEntity;

import java.util.ArrayList;
import java.util.List;

public class HQDBStockListManager {
    private static final String tag="HQDBStockListManager";
    private HQDBManager mDBManager;
    public static final String CREATE_TABLE_NAME="stocks";
    public HQDBStockListManager(){
        mDBManager=HQDBManager.getInstance();
    }
    /**
     * The IF NOT EXISTS clause lets this statement run against a database that already has the
     * stocks table without failing.
     */
    public static String genCreateTableSQL(){
        String sql="create table IF NOT EXISTS stocks(" +
                " _id INTEGER primary key autoincrement," +
                "code text null, " +
                "name text null, " +
                "pinyin text null, " +
                "soucemark integer null" +
                ")";
        return sql;
    }

    /**
     * 清空数据
     */
    public void clear(){
        SQLiteDatabase database= mDBManager.openDatabase();
        // For any non-null handle this instanceof test is true, so the NBSSQLiteInstrumentation
        // wrapper performs the call; the same two-branch pattern is repeated before each database
        // call in these classes.
        if(!(database instanceof SQLiteDatabase)){
            database.delete(CREATE_TABLE_NAME, null, null);
        }else {
            NBSSQLiteInstrumentation.delete(database,CREATE_TABLE_NAME, null, null);
        }
        mDBManager.closeDatabase();
    }

    /**
     * 填充数据
     */
    public void fillData(List<StockInfo> list){
        // A null or empty list returns before openDatabase, so no open/close pair happens.
        // Otherwise one row is inserted per item, with no duplicate check and no transaction;
        // existing rows stay, so loading the same list again without clear leaves every code
        // twice.
        if(list==null||list.size()<=0)
            return;
        final SQLiteDatabase database= mDBManager.openDatabase();
        for(StockInfo stockInfo:list){
            ContentValues contentValues=new ContentValues();
            contentValues.put("code",stockInfo.Code);
            contentValues.put("name",stockInfo.Name);
            contentValues.put("pinyin",stockInfo.Pinyin);
            contentValues.put("soucemark",stockInfo.souceMark);
            if(!(database instanceof SQLiteDatabase)){
                database.insert(CREATE_TABLE_NAME, null, contentValues);
            }else {
                NBSSQLiteInstrumentation.insert(database,CREATE_TABLE_NAME, null, contentValues);
            }
        }
        mDBManager.closeDatabase();
    }

    /**
     * Matches key as a substring of name, code or pinyin and left-joins the select_stocks rows of
     * this uid. ifnull turns a missing join into '0', which queryBySQL reads as UNSELECT. Rows are
     * ordered by code, with no row limit.
     */
    public List<StockInfo> query(String key,int uid){
        String sql="select distinct a.name, a.code, a.pinyin, ifnull(b.code, '0') "+
                "from stocks a left join select_stocks b on a.code=b.code and b.uid="+uid+" "+
                "where "+
                "a.name like ? or " +
                " a.code like ? or "
                + "a.pinyin like ? "
                +"order by a.code";
        // For key "60" the pattern is "%60%", bound to all three placeholders; any % or _ inside
        // key also acts as a LIKE wildcard.
        String like="%"+key+"%";
        LogUtils.d(tag, "sql = " + sql + ", text = " +key);
        return queryBySQL(sql,new String[]{like,like,like},null);
    }



    /**
     * 模糊查询股票数据，最多返回20条
     */
    public List<StockInfo> queryTwenty(String key, int uid,boolean islimitSearch){
        // Same join as query(key, uid), but the three LIKE tests are grouped in parentheses. With
        // islimitSearch set, soucemark = 0 and a name not starting with N therefore apply to every
        // match. limit 0,20 keeps at most the first 20 rows by code.
        String sql="select distinct a.name, a.code, a.pinyin, ifnull(b.code, '0') "+
                "from stocks a left join select_stocks b on a.code=b.code and b.uid="
                +uid+" "+
                "where " +
                "(a.name like ? or " +
                " a.code like ? or "
                + "a.pinyin like ?)"
                +(islimitSearch?" and soucemark = 0 and a.name not like 'N%' ":" ")
                +"order by a.code limit 0,20";
        String like="%"+key+"%";

        LogUtils.d(tag, "sql = " + sql + ", text = " +key);
        return queryBySQL(sql, new String[]{like,like,like}, null);
    }
    /**
     * Searches stocks without the join: the constant '0' in the fourth column makes queryBySQL
     * mark every row UNSELECT, and addStockCodes decides each row's AttType instead.
     */
    public List<StockInfo> query(String key,List<String> addStockCodes){
        String sql="select distinct name, code, pinyin, '0' "+
                "from stocks where " +
                "name like ? or " +
                " code like ? or "
                + "pinyin like ? "
                +"order by code limit 0,20";
        String like="%"+key+"%";
        LogUtils.d(tag, "sql = " + sql + ", text = " +key);
        return queryBySQL(sql,new String[]{like,like,like},addStockCodes);
    }

    /**
     * Maps columns 0 to 3 to Name, Code, Pinyin and the selected flag; a fourth value of "0" gives
     * UNSELECT and anything else SELECT. When addStockCodes is non-null, a code found in it gives
     * ATTENTION and any other code gives UNATTENTION. When it is null, AttType is not touched.
     */
    private List<StockInfo> queryBySQL(String sql, String[] args, List<String> addStockCodes) {
        final List<StockInfo> stockInfoList=new ArrayList<StockInfo>();
        String name,code,pinyin;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try{
            database=mDBManager.openDatabase();
            if(!(database instanceof SQLiteDatabase)){
                cursor=database.rawQuery(sql, args);
            }else {
                cursor=NBSSQLiteInstrumentation.rawQuery(database,sql, args);
            }
            while(cursor.moveToNext()){
                name=cursor.getString(0);
                code=cursor.getString(1);
                pinyin=cursor.getString(2);

                StockInfo item=new StockInfo();

                item.Name=name;
                item.Code=code;
                item.Pinyin=pinyin;
                if(cursor.getString(3).equals("0")){
                    item.Type=StockType.UNSELECT;
                }else{
                    item.Type=StockType.SELECT;
                }

                if(addStockCodes!=null){
                    if(addStockCodes.contains(item.Code)){
                        item.AttType=AttentionType.ATTENTION;
                    }else{
                        item.AttType=AttentionType.ATTENTION;
                        item.AttType=AttentionType.UNATTENTION;
                    }
                }

                stockInfoList.add(item);
            }
        }catch(Exception e){

        }finally{
            // An exception ends reading, and the rows gathered so far are still returned. Either
            // way the cursor is closed, and the database is handed back only if openDatabase
            // returned a handle.
            if(cursor!=null){
                cursor.close();
            }
            if(database!=null){
                mDBManager.closeDatabase();
            }
        }
        return stockInfoList;
    }

    /**
     * 检测股票库是否有数据
     */
    public boolean isFillData(){
        // Counts rows in stocks, so an empty or cleared table gives false and any stored row gives
        // true.
        final SQLiteDatabase database= mDBManager.openDatabase();
        final String sql="select count(_id) from "+CREATE_TABLE_NAME;
        boolean isexist = false;
        Cursor cursor;
        if(!(database instanceof SQLiteDatabase)){
            cursor=database.rawQuery(sql, null);
        }else {
            cursor=NBSSQLiteInstrumentation.rawQuery(database,sql, null);
        }
        if(cursor.moveToFirst()){
            isexist = cursor.getInt(0)>0?true:false;
        }
        cursor.close();
        mDBManager.closeDatabase();
        return isexist;
    }

    /**
     * Returns the name from the first row whose code equals stockCode, or null when no row
     * matches.
     */
    public String getStockName(String stockCode){
        final SQLiteDatabase database= mDBManager.openDatabase();
        String stockName=null;
        String[] projections={"name"};
        String[] wheres={stockCode};
        Cursor cursor;
        if(!(database instanceof SQLiteDatabase)){
            cursor=database.query(CREATE_TABLE_NAME, projections, "code=?", wheres, null, null, null);
        }else {
            cursor=NBSSQLiteInstrumentation.query(database,CREATE_TABLE_NAME, projections, "code=?", wheres, null, null, null);
        }
        cursor.moveToFirst();
        // On an empty cursor moveToFirst leaves the position after the last row, so this check
        // keeps stockName null.
        if(!cursor.isAfterLast()){
            stockName=cursor.getString(0);
        }
        cursor.close();
        mDBManager.closeDatabase();
        return stockName;
    }

    /**
     * Reads every stock as a StockEntity with name and code only, in the order SQLite returns
     * them; pinyin and soucemark are not read.
     */
    public List<StockEntity>queryAll(){
        List<StockEntity> stockInfoList=new ArrayList<StockEntity>();
        String name,code;
        String sql="select name, code from stocks";
        SQLiteDatabase database= mDBManager.openDatabase();
        Cursor cursor;
        if(!(database instanceof SQLiteDatabase)){
            cursor=database.rawQuery(sql, null);
        }else {
            cursor=NBSSQLiteInstrumentation.rawQuery(database,sql, null);
        }
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
            code = cursor.getString(1);

            StockEntity entity = new StockEntity();
            entity.setStockName(name);
            entity.setStockCode(code);
            stockInfoList.add(entity);
        }
        cursor.close();
        mDBManager.closeDatabase();
        return stockInfoList;
    }

    /**
     * 按名称和代码片段从股票库补全股票代码
     */
    public void fillStockCodeInfo(List<HotPointStockEntity> list) {
        // Each entity is looked up separately, and each lookup opens and closes the database on
        // its own.
        for (int i = 0; i < list.size(); i++) {
            fillStockCodeInfo(list.get(i));
        }
    }

    /**
     * Requires an exact name match and a stored code containing the entity's current code; a code
     * of "123" becomes the pattern "%123%". With limit 1 the loop sets the code at most once, and
     * with no match the entity keeps the code it had.
     */
    private void fillStockCodeInfo(HotPointStockEntity entitiy){
        // 通过name查找记录的code
        String sql="select code from stocks where name = ? and code like ? limit 1";
        String[] args={String.valueOf(entitiy.getCatname()),"%"+entitiy.getStockcode()+"%"};
        SQLiteDatabase database = mDBManager.openDatabase();
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery(sql, args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(database, sql, args);
        }
        String code;
        while (cursor.moveToNext()) {
            code = cursor.getString(0);
            entitiy.setStockcode(code);
        }
        cursor.close();
        mDBManager.closeDatabase();
    }
}
