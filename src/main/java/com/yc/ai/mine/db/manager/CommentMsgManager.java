/*
 * Stores, updates, counts and reads per-user comment records in the "mine_comment_Tab" table, one
 * row per post comment keyed by t_id and userId. Every method gets the shared database from
 * CommonDBManager with openDatabase() and hands it back with closeDatabase() before returning.
 * Writes go through getColumnes, which maps a CommentOffLineMsg onto table columns; the three list
 * readers map rows back the same way. saveCommentMsg reads first with getCommentOffLineByTid, then
 * either inserts or calls updateCommentMsg.
 */
package com.yc.ai.mine.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.mine.bean.CommentOffLineMsg;

import java.util.ArrayList;
import java.util.List;

public class CommentMsgManager {
	/**
	 * Process-wide single instance, created lazily by getInstance.
	 */
	private static CommentMsgManager msgTable;
	private CommonDBManager mDBManager;
	
	/**
	 * The context is not used; all database access goes through the CommonDBManager singleton.
	 */
	private CommentMsgManager(Context context) {
		mDBManager = CommonDBManager.getInstance();
	}
	
	public static CommentMsgManager getInstance(Context context) {
		if (null == msgTable) {
			msgTable = new CommentMsgManager(context);
		}
		return msgTable;
	}

	/**
	 * 根据账号，来保存CommentOffLineMsg评论数据对象
	 */
	public synchronized long save_comment_msg(CommentOffLineMsg msg) {
		// A non-null database always passes the instanceof test below, so the insert runs through
		// NBSSQLiteInstrumentation; the result is the new row id, or -1 if SQLite rejects the row.
		ContentValues values = new ContentValues();
		try {
			values = getColumnes(msg);
			SQLiteDatabase db = mDBManager.openDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				return db.insert("mine_comment_Tab", null, values);
			} else {
				return NBSSQLiteInstrumentation.insert(db, "mine_comment_Tab", null, values);
			}
		} finally {
			// Runs even when the insert throws, so the shared database is always handed back.
			mDBManager.closeDatabase();
		}
	}
	
	/**
	 * 保存每条贴的评论对象
	 */
	public synchronized long saveCommentMsg(CommentOffLineMsg msg, String userId) {
		SQLiteDatabase database = null;
		long result = 0;
		database = mDBManager.openDatabase();
		ContentValues values = new ContentValues();
		values = getColumnes(msg);
		// Returns null when userId is empty, which sends the message down the insert branch.
		List<CommentOffLineMsg> datas = getCommentOffLineByTid(userId, msg.getTid());
		
		// No stored row for this user and post, so a fresh row is inserted.
		if (null == datas || 0 == datas.size()) {
			if (!(database instanceof SQLiteDatabase)) {
				result = database.insert("mine_comment_Tab", null, values);
			} else {
				result = NBSSQLiteInstrumentation.insert(database, "mine_comment_Tab", null, values);
			}
		} else {
			for (int i = 0; i < datas.size(); i++) {
				String tid = datas.get(i).getTid();
				// An empty stored or incoming tid inserts once and stops the loop, so at most one
				// extra row is added this way.
				if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(msg.getTid())) {
					if (!(database instanceof SQLiteDatabase)) {
						result = database.insert("mine_comment_Tab", null, values);
					} else {
						result = NBSSQLiteInstrumentation.insert(database, "mine_comment_Tab", null, values);
					}
					break;
				} else if (tid.equals(msg.getTid())) {
					// A matching post only refreshes its row; result stays 0 on this path.
					// Example: two stored rows with tid "5" and an incoming tid "5" call
					// updateCommentMsg twice and return 0.
					updateCommentMsg(msg);
				} else {
					if (!(database instanceof SQLiteDatabase)) {
						result = database.insert("mine_comment_Tab", null, values);
					} else {
						result = NBSSQLiteInstrumentation.insert(database, "mine_comment_Tab", null, values);
					}
				}
			}
		}
		mDBManager.closeDatabase();
		return result;
	}
	
	public synchronized long updateCommentMsg(CommentOffLineMsg msg) {
		long result = -1;
		SQLiteDatabase database = null;
		String whereString = "";
		ContentValues values = new ContentValues();
		
		database = mDBManager.openDatabase();
		values = getColumnes(msg);
		whereString = "t_id = ? and userId = ?";
		// Appending "" turns a null tid or userId into the text "null" instead of a null bind
		// argument.
		String[] whereArgs = { msg.getTid() + "", msg.getUserId() + "" };
		int num2 = 0;
		if (!(database instanceof SQLiteDatabase)) {
			num2 = database.update("mine_comment_Tab", values, whereString, whereArgs);
		} else {
			num2 = NBSSQLiteInstrumentation.update(database, "mine_comment_Tab", values, whereString, whereArgs);
		}
		// Returns the post id as a number only when a row changed. Example: tid "123" with one
		// updated row gives 123; no matching row gives -1. A non-numeric tid throws
		// NumberFormatException here.
		if(num2 > 0){
			result = Integer.parseInt(msg.getTid());
		}
		mDBManager.closeDatabase();
		return result;
	}
	
	/**
	 * 根据贴子ID来更新nums及更新createtime
	 */
	public synchronized void updateCommentOffLinegIdNumsCount(CommentOffLineMsg msg){
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			// Bind arguments fill the placeholders in order: nums, createtime, userId, t_id; no
			// other columns change.
			db.execSQL("update mine_comment_Tab set nums = ? , createtime = ? where userId = ? and t_id = ?",
					new Object[]{msg.getNums(),msg.getCreateTime(),msg.getUserId(),msg.getTid()});
		} finally{
			mDBManager.closeDatabase();
		}
		
	}

	/**
	 * Deletes by the row's own _id, not the post id, and returns how many rows were removed.
	 */
	public synchronized int delCommentMsg(int msg_id, int userId) {
		int result = 0;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String[] whereStrings = {msg_id+"", userId+""};
			String whereString = "_id = ? and userId = ?";
			if (!(db instanceof SQLiteDatabase)) {
				result = db.delete("mine_comment_Tab", whereString, whereStrings);
			} else {
				result = NBSSQLiteInstrumentation.delete(db, "mine_comment_Tab", whereString, whereStrings);
			}
		} finally {
			mDBManager.closeDatabase();
		}
		return result;
	}
	
	/**
	 * 删除某个用户的所有评论信息
	 */
	public synchronized void deleteComentMsg(String userId) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String[] conditions = { userId };
			if (!(db instanceof SQLiteDatabase)) {
				db.delete("mine_comment_Tab", "userId=?", conditions);
			} else {
				NBSSQLiteInstrumentation.delete(db, "mine_comment_Tab", "userId=?", conditions);
			}
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/**
	 * Returns null for an empty userId and an empty list when the user has no rows; otherwise all
	 * rows, newest createtime first.
	 */
	public List<CommentOffLineMsg> getCommentOffLineMsg(String userId) {
		if (StringUtil.empty(userId)) {
			return null;
		}
		List<CommentOffLineMsg> lists = new ArrayList<CommentOffLineMsg>();
		CommentOffLineMsg m;
		Cursor cursor = null;
		
		String strSQl = "select * from mine_comment_Tab where userId = ? order by createtime desc";
		SQLiteDatabase db = null;
		db = mDBManager.openDatabase();
		String[] whereArgs = { userId + "" };
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(strSQl, whereArgs);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQl, whereArgs);
		}
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				m = new CommentOffLineMsg();
				m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				m.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				m.setNums(cursor.getString(cursor.getColumnIndex("nums")));
				m.setTitle(cursor.getString(cursor.getColumnIndex("t_title")));
				m.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				m.setTid(cursor.getString(cursor.getColumnIndex("t_id")));
				m.setTypes(cursor.getString(cursor.getColumnIndex("types")));
				m.setColumnId(cursor.getInt(cursor.getColumnIndex("columnId")));
				m.setIssatisfy(cursor.getInt(cursor.getColumnIndex("issatisfy")));
				m.setMark(cursor.getInt(cursor.getColumnIndex("mark")));
				lists.add(m);
			}
		}
		// Both the cursor and the database are released only on the normal path.
		cursor.close();
		mDBManager.closeDatabase();
		return lists;
	}

	/**
	 * 根据账号，来获取每条贴的状态，供帖子评论使用，取每个tId的 CommentOffLineMsg评论
	 */
	public List<CommentOffLineMsg> getCommentMsg(String userId) {
		if (StringUtil.empty(userId)) {
			return null;
		}
		List<CommentOffLineMsg> lists = new ArrayList<CommentOffLineMsg>();
		CommentOffLineMsg m;
		Cursor cursor = null;
		
		// Grouping by t_id yields one row per post, with its other columns taken from a single row
		// of that group; the extra count column is never read. Example: rows for posts A, A and B
		// give two objects.
		String strSQl = "select *, count(distinct t_id) from mine_comment_Tab where userId = ? group by t_id order by createTime desc";
		SQLiteDatabase db = null;
		db = mDBManager.openDatabase();
		String[] whereArgs = { userId + "" };
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(strSQl, whereArgs);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQl, whereArgs);
		}
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				m = new CommentOffLineMsg();
				m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				m.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				m.setNums(cursor.getString(cursor.getColumnIndex("nums")));
				m.setTitle(cursor.getString(cursor.getColumnIndex("t_title")));
				m.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				m.setTid(cursor.getString(cursor.getColumnIndex("t_id")));
				m.setTypes(cursor.getString(cursor.getColumnIndex("types")));
				m.setColumnId(cursor.getInt(cursor.getColumnIndex("columnId")));
				m.setIssatisfy(cursor.getInt(cursor.getColumnIndex("issatisfy")));
				m.setMark(cursor.getInt(cursor.getColumnIndex("mark")));
				lists.add(m);
			}
		}
		cursor.close();
		mDBManager.closeDatabase();
		return lists;
	}

	/**
	 * 根据账号，获取此账号下，总共有多少条评论
	 */
	public synchronized int getCommentNumsForUid(String userId) {
		int result = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = mDBManager.openDatabase();
			// ifnull makes rows with no nums count as 0. Example: nums 2, NULL and 3 sum to 5.
			String strSql = "select sum(ifnull(nums,0)) from mine_comment_Tab where userId = ?";
			String[] whereArgs = { userId + "" };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSql, whereArgs);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, strSql, whereArgs);
			}
			// The aggregate query returns exactly one row, so a single moveToNext reads the total.
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		
		return result;
	}
	
	/**
	 * 根据账号及TID，从数据表中取数据
	 * @param userId 用户ID
	 * @param tId 贴的标识ID
	 */
	public List<CommentOffLineMsg> getCommentOffLineByTid(String userId, String tId) {
		if(StringUtil.empty(userId)){
			return null;
		}
		List<CommentOffLineMsg> lists = new ArrayList<CommentOffLineMsg>();
		CommentOffLineMsg m;
		Cursor cursor = null;
		String strSQl = "select * from mine_comment_Tab where userId = ? and t_id = ? order by createtime desc";
		SQLiteDatabase db = null;
		db = mDBManager.openDatabase();
		// A null tId is bound as the text "null", which matches no real post id.
		String[] whereArgs = { userId + "", tId + "" };
		
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(strSQl, whereArgs);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQl, whereArgs);
		}
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				m = new CommentOffLineMsg();
				m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				m.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				m.setNums(cursor.getString(cursor.getColumnIndex("nums")));
				m.setTitle(cursor.getString(cursor.getColumnIndex("t_title")));
				m.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				m.setTid(cursor.getString(cursor.getColumnIndex("t_id")));
				m.setTypes(cursor.getString(cursor.getColumnIndex("types")));
				m.setColumnId(cursor.getInt(cursor.getColumnIndex("columnId")));
				m.setIssatisfy(cursor.getInt(cursor.getColumnIndex("issatisfy")));
				m.setMark(cursor.getInt(cursor.getColumnIndex("mark")));
				lists.add(m);
			}
		}
		cursor.close();
		mDBManager.closeDatabase();
		return lists;
	}
	
	/**
	 * Builds the insert/update values from the message; _id is not set, so updates never change it
	 * and inserts leave it to the table.
	 */
	private ContentValues getColumnes(CommentOffLineMsg msg) {
		ContentValues initValues = new ContentValues();

		initValues.put("t_id", msg.getTid());
		initValues.put("nums", msg.getNums());
		initValues.put("t_title", msg.getTitle());
		initValues.put("createtime", msg.getCreateTime());
		initValues.put("userId", msg.getUserId());
		initValues.put("types", msg.getTypes());
		initValues.put("columnId", msg.getColumnId());
		initValues.put("issatisfy", msg.getIssatisfy());
		initValues.put("mark", msg.getMark());

		return initValues;
	}

}
