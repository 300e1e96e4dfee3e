package com.yc.ai.hq.db;

import android.database.sqlite.SQLiteDatabase;

import com.yc.ai.UILApplication;
import com.yc.ai.common.db.YCDBHelper;

/**
 * 行情各表共用的数据库连接。打开和关闭成对调用，最后一个使用者关闭时才真正关闭；
 * 股票库表(stocks)不在YCDBHelper的建表语句中，第一次打开时补建。
 */
public class HQDBManager {
	private static HQDBManager mInstance;
	private int mOpenCounter;
	private SQLiteDatabase mDatabase;
	private boolean mStockTableChecked;

	private HQDBManager() {
	}

	public static synchronized HQDBManager getInstance() {
		if (mInstance == null) {
			mInstance = new HQDBManager();
		}
		return mInstance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		mOpenCounter++;
		if (mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = YCDBHelper.getInstance(UILApplication.getInstance()).getWritableDatabase();
			mStockTableChecked = false;
		}
		if (!mStockTableChecked) {
			mDatabase.execSQL(HQDBStockListManager.genCreateTableSQL());
			mStockTableChecked = true;
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		if (mOpenCounter > 0) {
			mOpenCounter--;
		}
		if (mOpenCounter == 0 && mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}
}
