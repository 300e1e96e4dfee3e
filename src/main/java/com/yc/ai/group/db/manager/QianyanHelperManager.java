/*
 * Stores helper user ids in one table and looks them up by uid through the shared CommonDBManager,
 * as a singleton created on first use. Each call opens the database and closes it in a finally
 * block, so every open is paired with a close even when a call throws.
 */
package com.yc.ai.group.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.group.db.table.YC_ChatManager.QianyanHelperColumns;
import com.yc.ai.group.model.QianyanHelperModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱眼小助手表 yc_qianyan_helper：助手的用户id
 */
public class QianyanHelperManager {
	private CommonDBManager mDBManager = CommonDBManager.getInstance();
	private static QianyanHelperManager helperManager;

	/**
	 * The context is not kept.
	 */
	private QianyanHelperManager(Context context) {

	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public synchronized static QianyanHelperManager getInstance(Context context) {
		if (helperManager == null) {
			helperManager = new QianyanHelperManager(context);
		}
		return helperManager;
	}

	public synchronized long saveQianyanHelper(QianyanHelperModel model) {
		// Returns the new row id, or -1 when insert reports a failure.
		long ret = -1;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			ContentValues values = new ContentValues();
			values.put(QianyanHelperColumns.uid, model.getUid());
			ret = db.insert(QianyanHelperColumns.TableName, null, values);
		} finally {
			mDBManager.closeDatabase();
		}
		return ret;
	}

	/**
	 * uid 是助手时返回一条，否则为空列表
	 */
	public List<QianyanHelperModel> getHelperModels(String uid) {
		List<QianyanHelperModel> list = new ArrayList<QianyanHelperModel>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			// The uid is bound as a query argument, not joined into the SQL text.
			cursor = db.rawQuery("select * from " + QianyanHelperColumns.TableName + " where "
					+ QianyanHelperColumns.uid + " = ?", new String[] { uid });
			while (cursor.moveToNext()) {
				QianyanHelperModel model = new QianyanHelperModel();
				model.setUid(cursor.getString(cursor.getColumnIndex(QianyanHelperColumns.uid)));
				list.add(model);
			}
		} finally {
			// The cursor is closed before the database.
			if (cursor != null) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return list;
	}
}
