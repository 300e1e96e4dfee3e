/*
 * Gives the quote code access to the app database through CommonDBManager's shared, counted
 * connection, and makes sure the stock list table exists on each connection it hands out. Every
 * openDatabase must be matched by one closeDatabase.
 */
package com.yc.ai.hq.db;

import android.database.sqlite.SQLiteDatabase;

import com.yc.ai.common.db.CommonDBManager;

/**
 * 行情各表的数据库连接。打开和关闭成对调用，最后一个使用者关闭时才真正关闭；
 * 股票库表(stocks)不在YCDBHelper的建表语句中，第一次打开时补建。
 */
public class HQDBManager {
	private static HQDBManager mInstance;
	/**
	 * The last connection object on which the stock table statement has already run.
	 */
	private SQLiteDatabase mCheckedDatabase;

	private HQDBManager() {
	}

	public static synchronized HQDBManager getInstance() {
		if (mInstance == null) {
			mInstance = new HQDBManager();
		}
		return mInstance;
	}

	/** 与其他表共用CommonDBManager的连接和计数，免得一方关闭时关掉另一方正在用的连接 */
	public synchronized SQLiteDatabase openDatabase() {
		SQLiteDatabase database = CommonDBManager.getInstance().openDatabase();
		// The statement runs once per connection object. After the shared connection is closed and
		// reopened, a new object comes back and the check runs again.
		if (database != mCheckedDatabase) {
			database.execSQL(HQDBStockListManager.genCreateTableSQL());
			mCheckedDatabase = database;
		}
		return database;
	}

	public synchronized void closeDatabase() {
		CommonDBManager.getInstance().closeDatabase();
	}
}
