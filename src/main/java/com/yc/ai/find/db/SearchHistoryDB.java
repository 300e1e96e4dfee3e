/*
 * Stores and reads recent search history for articles, stocks, aces and groups in one SQLite
 * table, which tells the kinds apart by its type column and shares columns between them (USER_NAME
 * holds a stock's name as well as a person's name). Each insert method first calls hasInsert to
 * look for a row with the same key and type, and writes only when none exists. Each select method
 * calls setSelectSelection for its type and copies rows, newest first, into entity objects up to
 * CommonConfig.HISTORY_LIST_SIZE. Apart from the two cursor helpers, every public method opens the
 * database from the helper and closes it before returning. The helpers therefore need an open
 * database, and their cursors must be closed before it is.
 */
package com.yc.ai.find.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.find.bean.SuperManEntity;
import com.yc.ai.find.utils.CommonConfig;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.hq.domain.StockInfo;
import com.yc.ai.topic.entity.HotStockEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存文章、股票、达人、圈子的搜索历史数据
 **/
public class SearchHistoryDB extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "history_db";
	/**
	 * Raising this number makes onUpgrade run, which drops the table and discards all saved
	 * history.
	 */
	private final static int DATABASE_VERSION = 1;
	private final static String TABLE_NAME = "history_table";
	/**
	 * Autoincrement key, so newer rows get higher values; setSelectSelection orders by it and
	 * update matches on it.
	 */
	public final static String FIELD_ID = "_id";

	public SearchHistoryDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One table serves every kind of history, and a row fills only the columns its insert
		// method writes, leaving the rest NULL. c_id is INTEGER while createtime and level are
		// text, which decides how they are compared and read back.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + FIELD_ID
				+ " INTEGER primary key autoincrement,"
				+ HistoryTable.Time +" text,"
				+ HistoryTable.CONTENT+" text,"
				+ HistoryTable.TYPE+" text,"
				+ HistoryTable.PIC+" text,"
				+ HistoryTable.AUDIO_URL+" text,"
				+ HistoryTable.ID+" INTEGER,"
				+ HistoryTable.UID+" text,"
				+ HistoryTable.ISCHECK+" INTEGER,"
				+ HistoryTable.FOCUS+" INTEGER,"
				+ HistoryTable.NUM+" INTEGER,"
				+ HistoryTable.USER_NAME+" text,"
				+ HistoryTable.TZ_REPLY+" INTEGER,"
				+ HistoryTable.TZ_FANS+" INTEGER,"
				+ HistoryTable.STOCK_CODE+" text,"
				+ HistoryTable.TZ_LEVEL+" text,"
				+ HistoryTable.ARTICLETYPE+" INTEGER,"
				+ HistoryTable.ISCIRCLE+" INTEGER,"
				+HistoryTable.TITLE+" text)";
		// db is declared SQLiteDatabase, so the test is true for any non-null db and the statement
		// goes through NBSSQLiteInstrumentation.execSQL.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db , sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table and then calling onCreate rebuilds the schema with no rows, so every
		// upgrade empties the history.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db , sql);
		}
		onCreate(db);
	}

	/**
	 * 插入一条文章历史记录，已存在时返回0
	 */
	public long insertArticle(HotStockEntity entity) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Stays 0 when a matching article exists or the lookup cursor is null. An existing entry
		// is left untouched and keeps its old place in the newest-first order.
		long row = 0;
		// The duplicate check matches c_id among the articles only: aces and groups are numbered apart.
		Cursor csr = hasInsert(HistoryTable.ID,
				entity.getCid(), HistoryTable.TYPE_ARTICLE, db);
		// With a null cursor the insert is skipped and the method falls through to return 0.
		if (csr != null) {
			// An existing match closes the cursor and the database and returns 0.
			if (csr.getCount() != 0) {
				csr.close();
				db.close();
				return 0;
			}
			csr.close();
			ContentValues cv = new ContentValues();
			// getCid is text here, and Integer.valueOf throws NumberFormatException on a
			// non-numeric id, so the cid must be digits. Stored as INTEGER, it still matches the
			// text bound in hasInsert, because SQLite converts the text to a number when comparing
			// with an INTEGER column: "42" equals 42.
			cv.put(HistoryTable.ID, Integer.valueOf(entity.getCid()));
			cv.put(HistoryTable.UID, entity.getUid());
			cv.put(HistoryTable.TYPE, HistoryTable.TYPE_ARTICLE);
			cv.put(HistoryTable.TITLE, entity.getTitle());
			cv.put(HistoryTable.CONTENT, entity.getSubject());
			cv.put(HistoryTable.PIC, entity.getImage());
			cv.put(HistoryTable.AUDIO_URL, entity.getSing());
			// createtime lands in a text column, so selectArticle has to parse it back with
			// Integer.valueOf.
			cv.put(HistoryTable.Time, entity.getCreatetime());
			cv.put(HistoryTable.ARTICLETYPE, entity.getType());
			cv.put(HistoryTable.TZ_REPLY, entity.getReplies());
			cv.put(HistoryTable.TZ_LEVEL, entity.getLevel());
			cv.put(HistoryTable.USER_NAME, entity.getuName());
			if (!(db instanceof SQLiteDatabase)) {
				row  = db.insert( // 执行插入操作
						TABLE_NAME, null, cv);
			} else {
				row = NBSSQLiteInstrumentation.insert(
						db ,  // 执行插入操作
						TABLE_NAME,
						null, cv);
			}
		}
		
		// Logs the returned row id: 0 for a duplicate or a null cursor, otherwise whatever the
		// insert call gave back.
		Log.d("tag", "插入数据成功还是失败："+row);
		db.close();
		return row;
	}

	public List<HotStockEntity> selectArticle(Context mContenxt) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = setSelectSelection(HistoryTable.TYPE_ARTICLE, db);
		List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
		// Rows come back newest first (ordered by _id descending), so the five returned are the
		// latest.
		csr.moveToFirst();
		while (!csr.isAfterLast()) {
			// At most five entries are returned per type; both returns close the cursor and
			// database.
			if (lists.size() >= CommonConfig.HISTORY_LIST_SIZE) {
				csr.close();
				db.close();
				return lists;
			}
			HotStockEntity entity = new HotStockEntity();
			// c_id comes back through getString, so a stored 42 is read as "42", the same String
			// form that insertArticle took in.
			entity.setCid(csr.getString(csr
					.getColumnIndex(HistoryTable.ID)));
			entity.setUid(csr.getInt(csr.getColumnIndex(HistoryTable.UID)));
			entity.setTitle(csr.getString(csr
					.getColumnIndex(HistoryTable.TITLE)));
			entity.setSubject(csr.getString(csr
					.getColumnIndex(HistoryTable.CONTENT)));
			entity.setType(csr
					.getInt(csr.getColumnIndex(HistoryTable.ARTICLETYPE)));
			entity.setLevel(csr.getString(csr
					.getColumnIndex(HistoryTable.TZ_LEVEL)));
			entity.setImage(csr.getString(csr
					.getColumnIndex(HistoryTable.PIC)));
			// Every article row needs a numeric createtime; a NULL or non-digit value makes
			// Integer.valueOf throw NumberFormatException.
			entity.setCreatetime(Integer.valueOf(csr.getString(csr.getColumnIndex(HistoryTable.Time))));
			entity.setReplies(csr.getInt(csr.getColumnIndex(HistoryTable.TZ_REPLY)));
			entity.setuName(csr.getString(csr.getColumnIndex(HistoryTable.USER_NAME)));
			lists.add(entity);
			csr.moveToNext();
		}
		csr.close();
		db.close();
		return lists;
	}

	public List<StockInfo> selectStock(Context mContenxt) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = setSelectSelection(HistoryTable.TYPE_STOCK, db);
		List<StockInfo> lists = new ArrayList<StockInfo>();
		csr.moveToFirst();
		while (!csr.isAfterLast()) {
			// The size test runs before each row is read, so the list stops at exactly
			// HISTORY_LIST_SIZE entries and later rows are never converted. With fewer matches,
			// the loop ends when the cursor runs out, and an empty result gives an empty list.
			if (lists.size() >= CommonConfig.HISTORY_LIST_SIZE) {
				csr.close();
				db.close();
				return lists;
			}
			StockInfo entity = new StockInfo();
			// The stock name is read from USER_NAME, the column that insertStock writes it to.
			entity.Name = csr.getString(csr
					.getColumnIndex(HistoryTable.USER_NAME));
			entity.Code = csr.getString(csr
					.getColumnIndex(HistoryTable.STOCK_CODE));
			// FOCUS holds the stock's focus flag here and an ace's is_att flag in ace rows.
			entity.focus = csr
					.getInt(csr.getColumnIndex(HistoryTable.FOCUS));
			lists.add(entity);
			csr.moveToNext();
		}
		csr.close();
		db.close();
		return lists;
	}

	public long insertStock(StockInfo stockInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		long row = 0;
		// Stocks are keyed by code in a text column, so the match is exact text: "600000" and
		// "600000 " count as different stocks.
		Cursor csr = hasInsert(HistoryTable.STOCK_CODE,
				stockInfo.Code, HistoryTable.TYPE_STOCK, db);
		// A null cursor counts as not new, so nothing is written and 0 is returned. The cursor is
		// closed before any insert happens.
		boolean isNew = csr != null && csr.getCount() == 0;
		if (csr != null) {
			csr.close();
		}
		if (isNew) {
			ContentValues cv = new ContentValues();
			cv.put(HistoryTable.TYPE, HistoryTable.TYPE_STOCK);
			cv.put(HistoryTable.USER_NAME, stockInfo.Name);
			cv.put(HistoryTable.STOCK_CODE, stockInfo.Code);
			cv.put(HistoryTable.FOCUS, stockInfo.focus);
			if (!(db instanceof SQLiteDatabase)) {
				row  = db.insert( // 执行插入操作
						TABLE_NAME, null, cv);
			} else {
				row = NBSSQLiteInstrumentation.insert(
						db ,  // 执行插入操作
						TABLE_NAME,
						null, cv);
			}
		}
	
		// Returns 0 for a duplicate or a null cursor, otherwise the result of the insert call.
		db.close();
		return row;
	}
	
	
	
	
	public List<SuperManEntity> selectAce(Context mContenxt) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = setSelectSelection(HistoryTable.TYPE_ACE, db);
		List<SuperManEntity> lists = new ArrayList<SuperManEntity>();
		csr.moveToFirst();
		while (!csr.isAfterLast()) {
			if (lists.size() >= CommonConfig.HISTORY_LIST_SIZE) {
				csr.close();
				db.close();
				return lists;
			}
			SuperManEntity entity = new SuperManEntity();
			// Ace ids are read with getInt, unlike article ids, which are read as text.
			entity.setCid(csr.getInt(csr
					.getColumnIndex(HistoryTable.ID)));
			entity.setImage(csr.getString(csr
					.getColumnIndex(HistoryTable.PIC)));
			entity.setIs_att(csr
					.getInt(csr.getColumnIndex(HistoryTable.FOCUS)));
			entity.setGz_count(csr.getInt(csr.getColumnIndex(HistoryTable.TZ_FANS)));
			entity.setUname(csr.getString(csr
					.getColumnIndex(HistoryTable.USER_NAME)));
			lists.add(entity);
			csr.moveToNext();
		}
		csr.close();
		db.close();
		return lists;
	}

	public long insertAce(SuperManEntity ace) {
		SQLiteDatabase db = this.getWritableDatabase();
		long row = 0;
		// The c_id lookup matches ace rows only.
		Cursor csr = hasInsert(HistoryTable.ID, ""+
				ace.getCid(), HistoryTable.TYPE_ACE, db);
		// Null and duplicate handling match insertStock: only an empty, non-null cursor leads to
		// an insert. The "" + getCid() above turns the id into text for the bound parameter, and
		// the INTEGER c_id column makes SQLite compare it as a number.
		boolean isNew = csr != null && csr.getCount() == 0;
		if (csr != null) {
			csr.close();
		}
		if (isNew) {
			ContentValues cv = new ContentValues();
			cv.put(HistoryTable.TYPE, HistoryTable.TYPE_ACE);
			cv.put(HistoryTable.ID, ace.getCid());
			cv.put(HistoryTable.USER_NAME, ace.getUname());
			cv.put(HistoryTable.FOCUS, ace.getIs_att());
			cv.put(HistoryTable.PIC, ace.getImage());
			cv.put(HistoryTable.TZ_FANS, ace.getGz_count());
			if (!(db instanceof SQLiteDatabase)) {
				row  = db.insert( // 执行插入操作
						TABLE_NAME, null, cv);
			} else {
				row = NBSSQLiteInstrumentation.insert(
						db ,  // 执行插入操作
						TABLE_NAME,
						null, cv);
			}
		}
		
		db.close();
		return row;
	}
	
	

	public List<Results> selectGroup(Context mContenxt) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = setSelectSelection(HistoryTable.TYPE_GROUP, db);
		List<Results> lists = new ArrayList<Results>();
		csr.moveToFirst();
		while (!csr.isAfterLast()) {
			// Same five-entry cap; both returns close the cursor and the database.
			if (lists.size() >= CommonConfig.HISTORY_LIST_SIZE) {
				csr.close();
				db.close();
				return lists;
			}
			Results entity = new Results();
			entity.setTitle(csr.getString(csr
					.getColumnIndex(HistoryTable.TITLE)));
			entity.setC_id(csr.getInt(csr
					.getColumnIndex(HistoryTable.ID)));
			entity.setNum(csr.getInt(csr.getColumnIndex(HistoryTable.NUM)));
			entity.setContent(csr.getString(csr
					.getColumnIndex(HistoryTable.CONTENT)));
			// Group rows also need a numeric createtime, or Integer.valueOf throws
			// NumberFormatException.
			entity.setCreatetime(Integer.valueOf(csr.getString(csr.getColumnIndex(HistoryTable.Time))));
			entity.setImage(csr.getString(csr
					.getColumnIndex(HistoryTable.PIC)));
			entity.setIscheck(csr
					.getInt(csr.getColumnIndex(HistoryTable.ISCHECK)));
			// The apply status is kept in the iscircle column, the same column insertGroup writes
			// it to.
			entity.setApply_status(csr.getInt(csr.getColumnIndex(HistoryTable.ISCIRCLE)));
			lists.add(entity);
			csr.moveToNext();
		}
		csr.close();
		db.close();
		return lists;
	}

	public long insertGroup(Results result) {
		SQLiteDatabase db = this.getWritableDatabase();
		long row = 0;
		// The c_id lookup matches group rows only.
		Cursor csr = hasInsert( HistoryTable.ID, ""+
				result.getC_id(), HistoryTable.TYPE_GROUP, db);
		boolean isNew = csr != null && csr.getCount() == 0;
		if (csr != null) {
			csr.close();
		}
		if (isNew) {
			ContentValues cv = new ContentValues();
			cv.put(HistoryTable.TYPE, HistoryTable.TYPE_GROUP);
			cv.put(HistoryTable.ID, result.getC_id());
			cv.put(HistoryTable.TITLE, result.getTitle());
			cv.put(HistoryTable.CONTENT, result.getContent());
			// Stored as text in createtime and parsed back to Integer by selectGroup.
			cv.put(HistoryTable.Time, result.getCreatetime());
			cv.put(HistoryTable.PIC, result.getImage());
			cv.put(HistoryTable.ISCHECK, result.getIscheck());
			cv.put(HistoryTable.ISCIRCLE, result.getApply_status());
			cv.put(HistoryTable.NUM, result.getNum());
			if (!(db instanceof SQLiteDatabase)) {
				row  = db.insert( // 执行插入操作
						TABLE_NAME, null, cv);
			} else {
				row = NBSSQLiteInstrumentation.insert(
						db ,  // 执行插入操作
						TABLE_NAME,
						null, cv);
			}
		}
		db.close();
		return row;
	}

	public Cursor setSelectSelection(String selectionStr, SQLiteDatabase db) {
		// Returns an open cursor over all rows of the given type, newest first. The caller owns it
		// and must close it before closing db. The row cap is applied by the callers, not by this
		// query.
		String selection = HistoryTable.TYPE + "=?"; // selection
		String[] selectionArgs = { selectionStr }; // selectionArgs
		
		if (!(db instanceof SQLiteDatabase)) {
			 return db.query( // 执行查询
						TABLE_NAME, // String table
						null, // String[] columns
						selection, // String selection
						selectionArgs, // String[] selectionArgs
						null, // String groupBy
						null, // String having
						FIELD_ID + " desc" // String orderBy: newest first, so the five shown are the latest
				);
		} else {
			 return NBSSQLiteInstrumentation.query(
						db ,  // 执行查询
						TABLE_NAME, // String table
						null, // String[] columns
						selection, // String selection
						selectionArgs, // String[] selectionArgs
						null, // String groupBy
						null, // String having
						FIELD_ID + " desc" // String orderBy: newest first, so the five shown are the latest
				);
		}
	
	}

	/**
	 * selection is concatenated into SQL as a column name, so callers pass HistoryTable constants;
	 * the value and the row's type are bound as parameters.
	 */
	public Cursor hasInsert(String selection, String selectionStr, String type,
			SQLiteDatabase db) {
		// Builds, for example, "stockcode = ? and type = ?" with arguments {code, "stock"}. No
		// ordering is needed, because callers only check getCount.
		String selection1 = selection + " = ? and " + HistoryTable.TYPE + " = ?"; // selection
		String[] selectionArgs1 = { selectionStr, type }; // selectionArgs
		if (!(db instanceof SQLiteDatabase)) {
			 return db.query( // 执行查询
						TABLE_NAME, // String table
						null, // String[] columns
						selection1, // String selection
						selectionArgs1, // String[] selectionArgs
						null, // String groupBy
						null, // String having
						null // String orderBy
				);
		} else {
			 return NBSSQLiteInstrumentation.query(
					 db ,  // 执行查询
					 TABLE_NAME, // String table
						null, // String[] columns
						selection1, // String selection
						selectionArgs1, // String[] selectionArgs
						null, // String groupBy
						null, // String having
						null // String orderBy
				);
		}
		
	}

	/**
	 * 指定条件，删除该类型的全部数据
	 */
	public void delete(String type) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row of the given type; for example, delete(HistoryTable.TYPE_STOCK) clears
		// the stock history and keeps the other kinds. A type with no rows deletes nothing.
		String where = HistoryTable.TYPE + " = ?"; // where表达式
		String[] whereValue = { type }; // where表达式中占位符的实际参数值
		
		if (!(db instanceof SQLiteDatabase)) {
		    db.delete(TABLE_NAME, where, whereValue); // 执行删除操作
		} else {
			NBSSQLiteInstrumentation.delete(
					db ,  // 执行删除操作
					TABLE_NAME, where, whereValue);
		}

		db.close();
	}

	
	


	/**
	 * 指定条件，更新数据
	 */
	public void update(int id, String s) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Matches the autoincrement _id, not c_id, and changes only the title column; an id with
		// no row updates nothing.
		String where = FIELD_ID + " = ?"; // where表达式
		String[] whereValue = { Integer.toString(id) }; // where表达式中占位符的实际参数值

		ContentValues cv = new ContentValues(); // 实例化ContentValues
		cv.put(HistoryTable.TITLE, s); // 添加要更改的字段及内容
		// 参数1是要更新的表名；参数2是ContentValues对象；参数3是where表达式；参数4是where表达式中占位符的实际参数值
		if (!(db instanceof SQLiteDatabase)) {
		    db.update(TABLE_NAME, cv, where, whereValue); // 执行修改
		} else {
			NBSSQLiteInstrumentation.update(db ,  // 执行修改
					TABLE_NAME, cv, where, whereValue);
		}

		db.close();// 关闭数据库
	}

	/**
	 * 指定条件，查询是否已有该 c_id 的记录
	 */
	public boolean select(Context context, String cid) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The value is compared against c_id, with no type filter.
		String where = HistoryTable.ID + " = ?"; // where表达式
		// Because no type is filtered, an article and a group that share a c_id both match. Stock
		// rows never set c_id, so their NULL never matches.
		String[] whereValue = { cid }; // where表达式中占位符的实际参数值
		
		Cursor csr;
		if (!(db instanceof SQLiteDatabase)) {
			 csr = db.query( // 执行查询
						TABLE_NAME, // String table
						null, // String[] columns
						where, // String selection
						whereValue, // String[] selectionArgs
						null, // String groupBy
						null, // String having
						null // String orderBy
				);
		} else {
			 csr = NBSSQLiteInstrumentation.query(
							db ,  // 执行查询
							TABLE_NAME, // String table
							null, // String[] columns
							where, // String selection
							whereValue, // String[] selectionArgs
							null, // String groupBy
							null, // String having
							null // String orderBy
					);
		}
	
		// Both return paths close the cursor and the database.
		if (csr != null) {
			if (csr.getCount() == 0) {
				csr.close();
				db.close();
				return false;
			} else {
				csr.close();
				db.close();
				return true;
			}
		}
		// Reached only when the query returns a null cursor, which counts as not found.
		db.close();
		return false;

	}
}
