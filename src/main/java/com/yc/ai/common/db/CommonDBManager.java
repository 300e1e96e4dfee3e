/*
 * Reference-counts one writable database shared by all callers. Each openDatabase increments the
 * counter and each closeDatabase decrements it; the database closes only when the count returns to
 * zero.
 */
package com.yc.ai.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.yc.ai.UILApplication;

/**
 * 各表管理类共用的数据库连接：openDatabase与closeDatabase成对调用，
 * 最后一个使用者关闭时才真正关闭数据库，多个线程同时使用时不会互相关掉对方的连接
 */
public class CommonDBManager {

	private static CommonDBManager mInstance;

	private int mOpenCounter;
	private SQLiteDatabase mDatabase;
	private YCDBHelper mHelper;

	private CommonDBManager() {
		// Needs UILApplication.getInstance to be set, so getInstance must not run before the
		// Application's onCreate.
		mHelper = YCDBHelper.getInstance(UILApplication.getInstance());
	}

	public static synchronized CommonDBManager getInstance() {
		if (mInstance == null) {
			mInstance = new CommonDBManager();
		}
		return mInstance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		mOpenCounter++;
		// Reopens on the first open, or when the handle was closed or dropped. For example, two
		// opens then one close keeps it open, and the second close shuts it.
		if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = mHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		// Extra closes never drive the count below zero.
		if (mOpenCounter > 0) {
			mOpenCounter--;
		}
		if (mOpenCounter == 0 && mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}
}
