/*
 * Stores and reads private chat marks in one SQLite table, one row per my uid and the other user's
 * senderId, holding a source string and a friend flag. Every method gets the shared database from
 * CommonDBManager with openDatabase and returns it with closeDatabase in a finally block, so the
 * close runs even when the SQL throws. Writes go through insert, update or delete, and the two
 * lookups build a parameterized select that query maps to SLMarkModel objects. Argument order
 * differs: the lookups take (senderId, mineId), while update and delete take (mineId, senderId).
 */
package com.yc.ai.group.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.group.db.table.YC_ChatManager.YC_SLMsgColumns;
import com.yc.ai.group.model.SLMarkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊标记表 yc_sl_tab：我（mineId）和对方（senderId）之间是否好友、由谁先发起（isSource）
 */
public class SLMsgTab {
	/**
	 * Shared database helper; no connection is held between calls, since each method opens and
	 * closes its own.
	 */
	private CommonDBManager mDBManager = CommonDBManager.getInstance();
	private static SLMsgTab slMsgTab;

	/**
	 * The context is ignored, so the instance keeps no per-context state.
	 */
	private SLMsgTab(Context context) {

	}

	public synchronized static SLMsgTab getInstance(Context context) {
		if (slMsgTab == null) {
			slMsgTab = new SLMsgTab(context);
		}
		return slMsgTab;
	}

	/**
	 * 保存一条标记，返回新行id，失败为-1
	 */
	public synchronized long save_yc_slMsg(SLMarkModel model) {
		// insert itself returns -1 when the row cannot be written; an exception from openDatabase
		// or insert propagates after the finally block, so callers get a row id, -1, or a throw.
		long ret = -1;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			ContentValues values = new ContentValues();
			values.put(YC_SLMsgColumns.uid, model.getUid());
			values.put(YC_SLMsgColumns.senderId, model.getSenderId());
			values.put(YC_SLMsgColumns.isSource, model.getIsSource());
			values.put(YC_SLMsgColumns.isFriends, model.getIsFriends());
			// Nothing checks for an existing row for this pair before inserting, so a caller that
			// wants one row per pair must run a lookup first.
			ret = db.insert(YC_SLMsgColumns.TableName, null, values);
		} finally {
			mDBManager.closeDatabase();
		}
		return ret;
	}

	/**
	 * 我和对方之间的标记
	 * @param senderId 对方id
	 * @param mineId 我的id
	 */
	public List<SLMarkModel> getMsgByReceiverIdOrSenderId(int senderId, int mineId) {
		// Every value is bound as a ? argument with ints turned into strings; for example,
		// senderId 9 and mineId 5 match rows where senderId is "9" and uid is "5". No match gives
		// an empty list, never null.
		String sql = "select * from " + YC_SLMsgColumns.TableName + " where "
				+ YC_SLMsgColumns.senderId + " = ? and " + YC_SLMsgColumns.uid + " = ?";
		return query(sql, new String[] { Integer.toString(senderId), Integer.toString(mineId) });
	}

	/**
	 * 我和对方之间、来源为 source（"sender" 我先发，"receiver" 对方先发）的标记
	 */
	public List<SLMarkModel> getMsgBySenderId(int senderId, int mineId, String source) {
		String sql = "select * from " + YC_SLMsgColumns.TableName + " where "
				+ YC_SLMsgColumns.senderId + " = ? and " + YC_SLMsgColumns.uid + " = ? and "
				+ YC_SLMsgColumns.isSource + " = ?";
		// source is compared as an exact string, so "sender" and "receiver" select different rows
		// for the same pair.
		return query(sql, new String[] { Integer.toString(senderId), Integer.toString(mineId), source });
	}

	/**
	 * 修改是否好友
	 * @param mineId 我的id
	 * @param senderId 对方id
	 * @param isFriends 1是好友
	 */
	public synchronized void updateIsFriendsMark(int mineId, int senderId, int isFriends) {
		ContentValues values = new ContentValues();
		values.put(YC_SLMsgColumns.isFriends, isFriends);
		// Only changes rows already saved for this pair; if none exist nothing is written.
		update(values, mineId, senderId);
	}

	/**
	 * 修改来源
	 */
	public synchronized void updateIsFrinedsSource(String source, int mineId, int senderId) {
		ContentValues values = new ContentValues();
		values.put(YC_SLMsgColumns.isSource, source);
		update(values, mineId, senderId);
	}

	/**
	 * 删除好友后删除标记
	 */
	public synchronized void delIsFrineds(int mineId, int senderId) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			// Removes every row for the pair, whatever its source or friend flag.
			db.delete(YC_SLMsgColumns.TableName, YC_SLMsgColumns.uid + " = ? and "
					+ YC_SLMsgColumns.senderId + " = ?",
					new String[] { Integer.toString(mineId), Integer.toString(senderId) });
		} finally {
			mDBManager.closeDatabase();
		}
	}

	private void update(ContentValues values, int mineId, int senderId) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.update(YC_SLMsgColumns.TableName, values, YC_SLMsgColumns.uid + " = ? and "
					+ YC_SLMsgColumns.senderId + " = ?",
					new String[] { Integer.toString(mineId), Integer.toString(senderId) });
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/**
	 * Both lookups use this method; columns are found by name, so the column order from select *
	 * does not matter, and isFriends is read as an int while the rest are read as strings.
	 */
	private List<SLMarkModel> query(String sql, String[] args) {
		List<SLMarkModel> list = new ArrayList<SLMarkModel>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				SLMarkModel model = new SLMarkModel();
				model.setUid(cursor.getString(cursor.getColumnIndex(YC_SLMsgColumns.uid)));
				model.setSenderId(cursor.getString(cursor.getColumnIndex(YC_SLMsgColumns.senderId)));
				model.setIsSource(cursor.getString(cursor.getColumnIndex(YC_SLMsgColumns.isSource)));
				model.setIsFriends(cursor.getInt(cursor.getColumnIndex(YC_SLMsgColumns.isFriends)));
				list.add(model);
			}
		} finally {
			// cursor is still null if openDatabase or rawQuery threw, so it is closed only when it
			// was created; the database is closed either way.
			if (cursor != null) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return list;
	}
}
