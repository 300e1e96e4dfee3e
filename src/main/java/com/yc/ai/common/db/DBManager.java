package com.yc.ai.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBManager {

	private String tag = DBManager.class.getSimpleName();

	private Context mContext = null;

	private static DBManager dBManager = null;

	private YCDBHelper openHelper;

	private int mOpenCounter;

	private DBManager(Context context) {
		mContext = context;
		openHelper = YCDBHelper.getInstance(mContext);
	}

	/**
	 * Process-wide singleton; the first context passed is kept for the life of the process, and
	 * later ones are ignored.
	 */
	public static synchronized DBManager getInstance(Context context) {
		if (dBManager == null) {
			dBManager = new DBManager(context);
		}
		return dBManager;
	}

	/**
	 * Closes the shared helper's database only when the last holder that opened it closes it, so
	 * the others keep their open connection.
	 */
	public synchronized void closeDatabase(SQLiteDatabase database,
			Cursor cursor) {
		
		if(database != null && --mOpenCounter == 0){
			 database.close();
		}
		if(cursor != null){
			cursor.close();
		}
	}

	public synchronized SQLiteDatabase openDatabase() {
		Log.e(tag, "openDatabase=getWritableDatabase");
		mOpenCounter++;
		return openHelper.getWritableDatabase();
	}
}
