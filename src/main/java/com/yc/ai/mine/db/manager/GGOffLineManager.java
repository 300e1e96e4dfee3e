/*
 * Stores and queries per-user offline notification messages in the "mine_ggMsgTab" table, where
 * rows are grouped by a ggId and carry a per-row nums count. Every method gets the shared database
 * from CommonDBManager with openDatabase() and hands it back with closeDatabase() in a finally
 * block. save_gg_offLineMsg rewrites the message's time into epoch seconds before getColumnes maps
 * it to columns. The delete and read methods that match on time expect that same seconds text. The
 * count query sums nums once per ggId, and the two nums-update methods rewrite that column for one
 * ggId or for the whole user.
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
import com.yc.ai.mine.bean.GGOffLineMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GGOffLineManager {

	/**
	 * Single shared instance; getInstance is synchronized, so concurrent first calls create only
	 * one.
	 */
	private  static  GGOffLineManager figureTable;
	private  CommonDBManager  mDBManager;

	private GGOffLineManager(Context context) {
		mDBManager=CommonDBManager.getInstance();

	}

	public static synchronized  GGOffLineManager getInstance(Context context) {
		if (null == figureTable) {
			figureTable = new GGOffLineManager(context);
		}
		return figureTable;
	}

	/**
	 * 根据账号，来保存OffLineMsg聊天数据对象
	 */
	public  long save_gg_offLineMsg(GGOffLineMsg msg){
		ContentValues values=new ContentValues();
		String timeStr=msg.getTime();
		int times=0;
		// 时间字符串转换为秒级时间戳后再保存
		if(!TextUtils.isEmpty(timeStr) && timeStr.length()>12){
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d;
			try {
				d = sdf.parse(timeStr);
				// Date.getTime is in milliseconds, so dividing by 1000 gives whole seconds, read
				// in the device's default time zone.
				long l=d.getTime()/1000; 
				times=(int)l;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Overwrites the caller's message, so after saving, msg.getTime() holds the seconds text,
		// for example "0" when parsing was skipped.
		msg.setTime(times+"");
		try{
			values=getColumnes(msg);
			SQLiteDatabase db=mDBManager.openDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				// A non-null database always passes the instanceof test, so the insert goes
				// through NBSSQLiteInstrumentation and returns the new row id or -1.
				return db.insert("mine_ggMsgTab",null, values);
			} else {
				return NBSSQLiteInstrumentation.insert(db,"mine_ggMsgTab", null,
						values);
			}
		}finally{
			mDBManager.closeDatabase();
		}
	}
	
	/**
	 * 根据账号，来更新离线聊天数据(根据ggId来区别)
	 */
	public synchronized   long updateTalkOffLineMsg(GGOffLineMsg model){
		long result=-1;
		SQLiteDatabase database=null;
		String whereString="";
		ContentValues values=new ContentValues();
		try{
			values=getColumnes(model);
			database=mDBManager.openDatabase();
			whereString="ggId=?";
			// Matches on ggId alone, so rows with that ggId are rewritten for every user.
			String[] whereArgs = { model.getGgId() };
			if (!(database instanceof SQLiteDatabase)) {
				database.update("mine_ggMsgTab",
						values, whereString, whereArgs);
			} else {
				NBSSQLiteInstrumentation.update(database, "mine_ggMsgTab",
						values, whereString, whereArgs);
			}
			// The ggId is returned as a number whether or not any row was updated; a non-numeric
			// ggId throws NumberFormatException after the update has run.
			int commentId=Integer.parseInt(model.getGgId());
			result=commentId;
		}finally{
			mDBManager.closeDatabase();
		} 
		return result;
	}
	
	
	/**
	 * 根据账号及ggId，来更新对应的消息数
	 */
	public synchronized   void updateTalkOffLinegIdNumsCount(GGOffLineMsg models){
		try{
			SQLiteDatabase db = mDBManager.openDatabase();
			// Bind order is nums, userId, ggId, and only rows for that user and that ggId change.
			db.execSQL("update mine_ggMsgTab set nums = ? where userId = ? and ggId = ?",
					new Object[]{models.getNums(),models.getUserId(),models.getGgId()});
		}finally{
			mDBManager.closeDatabase();
		}
	}
	

	/**
	 * 根据账号，来更新对应的离线聊天数据消息
	 */
	public synchronized    void updateTalkOffLineNumsForUid(GGOffLineMsg models){
		try{
			SQLiteDatabase db = mDBManager.openDatabase();
			// Sets the same nums on every row of the user, whatever their ggId.
			db.execSQL("update mine_ggMsgTab set nums = ? where userId = ?",
					new Object[]{models.getNums(),models.getUserId()});
		}finally{
			mDBManager.closeDatabase();
		}
	}
	
	
	/**
	 * 根据账号，来获取对应的离线通知消息总数
	 */
	@SuppressWarnings("deprecation") 
	public synchronized   int  getGCountNumsForUid(String userId) {
		int  result=0;
		SQLiteDatabase db = null;
		Cursor cursor=null;
		try {
				db = mDBManager.openDatabase();
				// 每个ggId只计一次
				String strSql="select sum(nums) from (select nums,min(ggId)  muid from mine_ggMsgTab" +
				" where userId = ? group by ggId)";
				
				String[] whereArgs = {userId+""};
				if (!(db instanceof SQLiteDatabase)) {
					cursor = db.rawQuery(strSql,whereArgs);
				} else {
					cursor = NBSSQLiteInstrumentation.rawQuery(db, strSql,
							whereArgs);
				}
				// The outer aggregate returns one row, read once.
				if(cursor.moveToNext()){
					
					result=cursor.getInt(0);
				}
				
			} finally{
				if(null!=cursor){
					cursor.close();
				}
				mDBManager.closeDatabase();
			}
		return result;
	}


	/**
	 * 根据ggMsg_id来 删除离线聊天数据对象
	 */
	public synchronized  int delOffLineMsg(String ggMsg_id,int userId){
		int result = 0;
		try {
			SQLiteDatabase db=mDBManager.openDatabase();
			String[] whereStrings = {ggMsg_id+"",userId+""};
			// Removes every row for that ggId and user and returns the count removed.
			String whereString="ggId = ? and userId = ?";
			if (!(db instanceof SQLiteDatabase)) {
				result= db.delete("mine_ggMsgTab", whereString, whereStrings);
			} else {
				result= NBSSQLiteInstrumentation.delete(db, "mine_ggMsgTab", whereString,
						whereStrings);
			}
		} finally{
			mDBManager.closeDatabase();
		}
		return result;
	}
	
	
	/**
	 * 根据ggMsg_times 删除离线聊天数据对象
	 */
	public synchronized  int delOffLineMsgForTimes(String ggMsg_times,int userId){
		int result = 0;
		try {
			SQLiteDatabase db=mDBManager.openDatabase();
			String[] whereStrings = {ggMsg_times+"",userId+""};
			// The time argument must be the seconds text written by save_gg_offLineMsg, not the
			// original date string.
			String whereString="time = ? and userId = ?";
			if (!(db instanceof SQLiteDatabase)) {
				result= db.delete("mine_ggMsgTab", whereString, whereStrings);
			} else {
				result= NBSSQLiteInstrumentation.delete(db, "mine_ggMsgTab", whereString,
						whereStrings);
			}
		} finally{
			mDBManager.closeDatabase();
		}
		return result;
	}
	
	/**
	 * 通过uid来获取通知消息
	 */
	public List<GGOffLineMsg> getGGOffLineMsg(String userId) {
		// Returns null for an empty userId and an empty list when nothing matches; rows are
		// ordered by the stored time.
		if(StringUtil.empty(userId)){
			return null;
		}
		List<GGOffLineMsg> lists = new ArrayList<GGOffLineMsg>();
		GGOffLineMsg m;
		Cursor cursor = null;
		try {
			String strSQl="select * from mine_ggMsgTab where userId = ? order by time";
			SQLiteDatabase db = null;
			db = mDBManager.openDatabase();
			String[] whereArgs = { userId};
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQl,whereArgs);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQl,
						whereArgs);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					m = new GGOffLineMsg();
					m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					m.setTime(cursor.getString(cursor.getColumnIndex("time")));
					m.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					m.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
					m.setNums(cursor.getString(cursor.getColumnIndex("nums")));
					m.setTypes(cursor.getString(cursor.getColumnIndex("types")));
					m.setGgId(cursor.getString(cursor.getColumnIndex("ggId")));
					m.setEvent(cursor.getString(cursor.getColumnIndex("event")));
					lists.add(m);
				}
			}
		} finally{
			// The cursor is closed in finally, so it is released even if a column read throws.
			if(null!=cursor){
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return lists;
	}
	
	/**
	 * 删除某个用户的所有离线通知消息
	 */
	public synchronized void deleteGGOffLineMsg(String uid) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String[] whereArgs = { uid };
			if(!(db instanceof SQLiteDatabase)){
				db.delete("mine_ggMsgTab","userId=?",whereArgs);
			}else{
				NBSSQLiteInstrumentation.delete(db,"mine_ggMsgTab","userId=?",whereArgs);
			}
		} finally{
			mDBManager.closeDatabase();
		}
	}
	
	
	
	/**
	 *  通过uid及ggId来获取对应的通知消息
	 */
	public List<GGOffLineMsg> getGGOffLineMsgForGid(String userId,String ggId){
		if(StringUtil.empty(userId)){
			return null;
		}
		List<GGOffLineMsg> lists = new ArrayList<GGOffLineMsg>();
		GGOffLineMsg m;
		Cursor cursor = null;
		try {
			String strSQl="select * from mine_ggMsgTab where userId = ? and ggId = ?" +
					" order by time";
			SQLiteDatabase db = null;
			db = mDBManager.openDatabase();
			// Appending "" binds a null ggId as the text "null" rather than a null argument.
			String[] whereArgs = { userId+"",ggId+""};
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQl,whereArgs);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQl,
						whereArgs);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					m = new GGOffLineMsg();
					m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					m.setTime(cursor.getString(cursor.getColumnIndex("time")));
					m.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					m.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
					m.setGgId(cursor.getString(cursor.getColumnIndex("ggId")));
					m.setNums(cursor.getString(cursor.getColumnIndex("nums")));
					m.setTypes(cursor.getString(cursor.getColumnIndex("types")));
					m.setEvent(cursor.getString(cursor.getColumnIndex("event")));
					lists.add(m);
				}
			}
		} finally{
			if(null!=cursor){
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return lists;
	}
	
	
	
	/**
	 *  通过uid及time来获取对应的通知消息
	 */
	public List<GGOffLineMsg> getGGOffLineMsgForTimes(String userId,String times){
		if(StringUtil.empty(userId)){
			return null;
		}
		List<GGOffLineMsg> lists = new ArrayList<GGOffLineMsg>();
		GGOffLineMsg m;
		Cursor cursor = null;
		try {
			// No ORDER BY here, so rows sharing the same time come back in whatever order SQLite
			// returns them.
			String strSQl="select * from mine_ggMsgTab where userId = ? and time = ? ";
			SQLiteDatabase db = null;
			db = mDBManager.openDatabase();
			String[] whereArgs = { userId+"",times+""};
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQl,whereArgs);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQl,
						whereArgs);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					m = new GGOffLineMsg();
					m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					m.setTime(cursor.getString(cursor.getColumnIndex("time")));
					m.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					m.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
					m.setGgId(cursor.getString(cursor.getColumnIndex("ggId")));
					m.setNums(cursor.getString(cursor.getColumnIndex("nums")));
					m.setTypes(cursor.getString(cursor.getColumnIndex("types")));
					m.setEvent(cursor.getString(cursor.getColumnIndex("event")));
					lists.add(m);
				}
			}
		} finally{
			if(null!=cursor){
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return lists;
	}
	
	
	/**
	 * Builds the values for inserts and updates; _id is not included, so updates never overwrite
	 * it.
	 */
	private ContentValues getColumnes(GGOffLineMsg msg) {
		ContentValues initValues = new ContentValues();

		initValues.put("time", msg.getTime());
		initValues.put("title", msg.getTitle());
		initValues.put("userId", msg.getUserId());
		initValues.put("ggId", msg.getGgId());
		initValues.put("nums", msg.getNums());
		initValues.put("types", msg.getTypes());
		initValues.put("event", msg.getEvent());
		return initValues;
	}
}
