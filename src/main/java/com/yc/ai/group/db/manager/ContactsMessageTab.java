/*
 * Reads and writes rows of the yc_contactsMessage_tab SQLite table, turning each cursor row into a
 * ContactsMessage_Model and each model back into column values through getColumnes. One shared
 * instance from getInstace wraps the CommonDBManager, and every method that calls openDatabase
 * pairs it with closeDatabase in a finally block. Because of that pairing, methods that call other
 * methods (the save methods calling getMsgByMsgTime or an update) produce nested but balanced open
 * and close pairs. save_yc_contacts_message first purges the room's rows older than five days
 * through delMsgs, then converts msg_time to epoch seconds, and then updates or inserts.
 * save_yc_message updates or inserts with msg_time as given. The write methods other than delMsgs
 * are synchronized on the shared instance, while the query methods are not.
 */
package com.yc.ai.group.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 联系人 消息表
 */
public class ContactsMessageTab {

	/**
	 * Log tag passed to LogUtils.d when save_yc_contacts_message reports an insert result.
	 */
	private final static String tag = "ContactsMessageTab";

	/**
	 * Lazily created shared instance; getInstace creates it and is synchronized so concurrent
	 * first calls create only one.
	 */
	private static ContactsMessageTab messageTabs = null;
	/**
	 * Every open and close in this class goes through this manager, taken from CommonDBManager's
	 * own getInstance rather than built from a Context.
	 */
	private CommonDBManager mDBManager ;

	/**
	 * The context argument is not read; the manager comes from CommonDBManager.getInstance().
	 */
	private ContactsMessageTab(Context context) {
		mDBManager =CommonDBManager.getInstance();
	}

	/**
	 * After the first call, the same object is returned whatever context later callers pass.
	 */
	public synchronized static ContactsMessageTab getInstace(Context context) {
		if (messageTabs == null) {
			messageTabs = new ContactsMessageTab(context);
		}
		return messageTabs;
	}

	/**
	 * 批量消息模块
	 * @param messageModel
	 * @return
	 */
	public synchronized long save_yc_contacts_message(ContactsMessage_Model messageModel){
		//提前一步删除过期的离线信息
		delMsgs(messageModel);
		// Returns the new row id when a row is inserted. Returns 0 when an existing row with the
		// same room, time and sender only had its content replaced. Also returns 0 when
		// DateUtil.needDisplayTimes says no time is needed and nothing is written. delMsgs has
		// already run before this point, so expired rows of the room are gone before the lookup
		// below.
		long result = 0 ;
		// 初始化值下来的消息时间
		String times = messageModel.getMsg_time();
		//时间参数
		long long_time = 0;
		// A null or empty msg_time leaves long_time at 0, so the message is stored with msg_time
		// "0".
		if (!TextUtils.isEmpty(times)) {
			//判断长度，长的那种就是 yyyy-MM-dd HH:mm:ss 这种格式
			if (times.length() > 12) {
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date =  format.parse(times);
					// getTime is in milliseconds, so dividing by 1000 puts both branches in
					// seconds. SimpleDateFormat reads the text in the device's default time zone.
					long_time = date.getTime() / 1000 ;
				} catch (Exception e) {
					e.printStackTrace();
				}
				//拿到方法一般是长度短一点的那种时间戳了
			} else {
				// A short value that is not a plain integer throws NumberFormatException out of
				// the method before anything is stored, although delMsgs has already deleted
				// expired rows.
				long_time = Long.parseLong(times);
			}
		}
		// The seconds value is written back onto the caller's model, so the lookup, the stored row
		// and later delMsgs runs all see the numeric form. For example, a 19-character date string
		// becomes its epoch seconds as text.
		times = long_time + "";
		messageModel.setMsg_time(times);
		// 取出当前的时间戳
		long currentTime = System.currentTimeMillis()/1000;
		//判断是否需要显示时间
		boolean isNeedTime = DateUtil.needDisplayTimes(long_time, currentTime);
		// When this is false the method skips the lookup and the write and returns 0.
		if (isNeedTime) {
			//需要现实时间的话，要判断是否在数据库中存在
			List<ContactsMessage_Model> msgLists = 	getMsgByMsgTime(times,messageModel.getRoomId(),messageModel.getMsg_from());
			
			// getMsgByMsgTime has already opened and closed the database for the lookup, so this
			// is a second, separate open.
			try {
					SQLiteDatabase db = mDBManager.openDatabase();
				//如果存在，更新一下内容就行了
				if (msgLists != null && msgLists.size() > 0 ) {
					// This update matches on room, time and sender, like the lookup above, so only
					// this sender's row with this msg_time gets the new content.
					updateConstanctsMsgContent(messageModel);
				} else {
					//如果不存在，则插入到表里面
					ContentValues initialValues = null;
					initialValues = new ContentValues();
					// getColumnes returns a fresh ContentValues, replacing the one created just
					// above. It carries no _id, so the inserted row's id is not taken from the
					// model.
					initialValues = getColumnes(messageModel);
					// db is declared as SQLiteDatabase, so this test is false for any non-null db
					// and the NBSSQLiteInstrumentation call is the path taken. The same test
					// recurs in every method below.
					if (!(db instanceof SQLiteDatabase)) {
						result = db.insert("yc_contactsMessage_tab", null, initialValues);
					} else {
						result = NBSSQLiteInstrumentation.insert(db,"yc_contactsMessage_tab", null, initialValues);
					}
					LogUtils.d(tag,"return====" + result);
				}
			} finally{
				// Runs whether the update or insert finishes or throws, balancing the openDatabase
				// in this method.
				mDBManager.closeDatabase();
			}
		}
		return result ;
	}
	
	/**
	 * 单条消息模块
	 * 
	 * @param messageModel
	 */
	public synchronized long save_yc_message(ContactsMessage_Model messageModel) {
		// Unlike save_yc_contacts_message, this runs no expiry purge and does not convert
		// msg_time. The lookup and the stored row keep the caller's format. Returns the inserted
		// row id, or 0 when an existing row was updated instead.
		long result = 0;
		SQLiteDatabase db = null;
		try {
			db = mDBManager.openDatabase();
	
			// 如果已存在则更新，否则就是插入到数据表中
			List<ContactsMessage_Model> contactsMsgs = getMsgByMsgTime(messageModel.getMsg_time(),messageModel.getRoomId(),messageModel.getMsg_from());
			// A null result (empty room id) and an empty list are both treated as "not stored yet"
			// and lead to an insert.
			if (contactsMsgs != null&& contactsMsgs.size() > 0) {
				// 更新联系人发送的消息
				messageModel.setId(contactsMsgs.get(0).getId());
				updateContactsMessage(messageModel);
			} else {
				// 插入联系人发送的消息
				ContentValues initialValues = null;
				initialValues = new ContentValues();
				initialValues = getColumnes(messageModel);
				if (!(db instanceof SQLiteDatabase)) {
					result = db
							.insert("yc_contactsMessage_tab", null, initialValues);
				} else {
					result = NBSSQLiteInstrumentation.insert(db,
							"yc_contactsMessage_tab", null, initialValues);
				}
			}
		} finally {
			mDBManager.closeDatabase();
		}
		return result;
	}

	/**
	 * 更新联系人消息内容
	 * 
	 * @param messageModel
	 */
	public synchronized void updateConstanctsMsgContent(
			ContactsMessage_Model messageModel) {
		// The parameter order must follow the placeholders: new content first, then room_id,
		// msg_time and msg_from. Only msg_content changes, and every row matching all three keys
		// receives it.
		Object[] params = new Object[] { messageModel.getMsg_content(),
				messageModel.getRoomId(),messageModel.getMsg_time(),messageModel.getMsg_from() };
		StringBuffer strSQL = new StringBuffer();
		strSQL.append("update yc_contactsMessage_tab set msg_content = ? where room_id = ? and msg_time = ? and msg_from = ?");
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL.toString(), params);
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/**
	 * 根据_id更新联系人消息
	 * 
	 * @param messageModel
	 * @return
	 */
	public synchronized long updateContactsMessage(
			ContactsMessage_Model messageModel) {
		// Rewrites all columns from getColumnes on the row whose _id equals the model's id,
		// including msg_time and room_id. It returns the number of rows changed, so 0 means no row
		// had that id.
		int result = 0;
		SQLiteDatabase db = null;
		try {
			db = mDBManager.openDatabase();
			ContentValues initValues = new ContentValues();
			initValues = getColumnes(messageModel);
			// The id is concatenated into the clause rather than bound; for example, id 42 gives
			// "_id=42".
			String where = "_id=" + messageModel.getId();
			if (!(db instanceof SQLiteDatabase)) {
				result = db.update("yc_contactsMessage_tab", initValues, where,
						null);
			} else {
				result = NBSSQLiteInstrumentation.update(db,
						"yc_contactsMessage_tab", initValues, where, null);
			}
		} finally {
			mDBManager.closeDatabase();
		}
		return result;
	}

	/**
	 * 根据发送者id和房间id删除联系人消息
	 * 
	 * @param msg_id
	 * @param roomId
	 * @return
	 */
	public synchronized int delRoomWithFriendsMessage(int msg_id,int roomId) {
		// The msg_id argument is compared with the msg_from column, together with room_id, and
		// both are bound as text. Returns the number of rows removed.
		int result = 0;
		SQLiteDatabase db = null;
		try {
			db = mDBManager.openDatabase();
			String[] args = new String[] { "" + msg_id,""+roomId};
			if (!(db instanceof SQLiteDatabase)) {
				result = db.delete("yc_contactsMessage_tab",
						"msg_from = ? and room_id = ?", args);
			} else {
				result = NBSSQLiteInstrumentation.delete(db,
						"yc_contactsMessage_tab", "msg_from = ? and room_id = ?",
						args);
			}
		} finally {
			mDBManager.closeDatabase();
		}
		return result;
	}

	/**
	 * 删除某个房间的所有信息
	 */
	public synchronized void delRoomAllContactsMessage(String roomId) {
		// Removes every row of the room. ""+roomId turns a null into the text "null", which then
		// matches only that literal.
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String where = " room_id =? ";
			String[] args = new String[] { "" + roomId };
			if (!(db instanceof SQLiteDatabase)) {
				db.delete("yc_contactsMessage_tab", where, args);
			} else {
				NBSSQLiteInstrumentation.delete(db,
						"yc_contactsMessage_tab", where, args);
			}
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/**
	 * 根据房间id删除数据
	 */
	public synchronized void delConstactMsgByRoomId(String roomId) {
		// Has the same effect as delRoomAllContactsMessage but goes through execSQL, so no
		// deleted-row count is available.
		String strSQL = "delete from yc_contactsMessage_tab where room_id = ?";
		Object[] params = new Object[] { roomId };
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL.toString(), params);
		} finally {
			mDBManager.closeDatabase();
		}
	}
	
	/**
	 * 批量消息，删除msg_time大于指定值的消息
	 */
	public synchronized void delCurrentTimesMsg(String times) {
		// Not limited to a room: every row in the table whose msg_time compares greater than the
		// bound value is removed.
		String strSQL = "delete  from  yc_contactsMessage_tab where msg_time > ?";
		Object[] params = new Object[] { times };
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL.toString(), params);
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/**
	 * 根据房间id和_id删除数据
	 */
	public synchronized void delConstactMsgById(String roomId, String _id) {
		// Both keys must match, so an _id that belongs to another room deletes nothing. delMsgs
		// calls this with the id converted to text.
		String strSQL = "delete from yc_contactsMessage_tab where room_id = ? and _id = ?";
		Object[] params = new Object[] { roomId, _id };
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL.toString(), params);
		} finally {
			mDBManager.closeDatabase();
		}
	}
	
	/**
	 * Returns one page of a sender's messages with one msg_source_type, newest msg_time first.
	 * Returns null when msg_from is empty. The models built here get no _id.
	 */
	public List<ContactsMessage_Model> getMessageListByFrom(String msg_from,String msg_source_type,int pageIndex,int num){
		if (StringUtil.empty(msg_from)) {
			return null;
		}
		List<ContactsMessage_Model> list = new ArrayList<ContactsMessage_Model>();
		 // pageIndex counts from 1: pageIndex 3 with num 20 gives offset 40, so rows 41 to 60 are
		 // returned.
		 int pageNums= (pageIndex-1)*num;
		//拼接sql语句
		StringBuffer strSQL = new StringBuffer();
		strSQL.append("select msg_id");
		strSQL.append(",msg_from_icon");
		strSQL.append(",msg_time");
		strSQL.append(",msg_source");
		strSQL.append(",msg_isRead");
		strSQL.append(",msg_from");
		strSQL.append(",msg_to");
		strSQL.append(",msg_from_icon");
		strSQL.append(",msg_to_icon");
		strSQL.append(",msg_to_name");
		strSQL.append(",msg_content");
		strSQL.append(",room_id");
		strSQL.append(",recent_contacts");
		strSQL.append(",msg_type");
		strSQL.append(",room_icon");
		strSQL.append(",localUrl");
		strSQL.append(" from  yc_contactsMessage_tab where msg_from = ? and msg_source_type =? order by msg_time desc limit ?,?");
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = mDBManager.openDatabase();
			// The offset and row count are bound as text, in the same order as the two LIMIT
			// placeholders.
			String[] args = new String[] { "" + msg_from,"" + msg_source_type ,"" + pageNums ,""+num};
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL.toString(), args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL.toString(), args);
			}
			// An empty result leaves the list empty, so callers get an empty list here and null
			// only for an empty sender.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					//装填在list装载对象
					ContactsMessage_Model model = new ContactsMessage_Model();
					model.setMsg_from(cursor.getString(cursor.getColumnIndex("msg_from")));
					model.setMsg_from_icon(cursor.getString(cursor.getColumnIndex("msg_from_icon")));
					model.setMsg_isRead(cursor.getString(cursor.getColumnIndex("msg_isRead")));
					model.setMsg_source(cursor.getString(cursor.getColumnIndex("msg_source")));
					model.setMsg_time(cursor.getString(cursor.getColumnIndex("msg_time")));
					model.setMsg_to(cursor.getString(cursor.getColumnIndex("msg_to")));
					model.setMsg_to_icon(cursor.getString(cursor.getColumnIndex("msg_to_icon")));
					model.setMsg_to_name(cursor.getString(cursor.getColumnIndex("msg_to_name")));
					model.setMsg_type(cursor.getString(cursor.getColumnIndex("msg_type")));
					model.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					model.setMsg_content(cursor.getString(cursor.getColumnIndex("msg_content")));
					model.setLocalUrl(cursor.getString(cursor.getColumnIndex("localUrl")));
					list.add(model);
				}
			}
		} finally {
			// The cursor is closed before the database is released, including when reading a
			// column throws.
			if (cursor != null) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return list ;
	}
	

	/**获取某个房间内按msg_time分组的所有信息
	 * @param roomId
	 * @return
	 */
	public List<ContactsMessage_Model> getAllRoomsContactsMessage(String roomId) {
		// 先判断条件是否为空
		if (StringUtil.empty(roomId)) {
			// delMsgs relies on this null for an empty room id and then skips its loop.
			return null;
		}
		// GROUP BY msg_time yields one row per distinct msg_time in ascending order. In SQLite the
		// other columns, _id included, come from one row of each group, so rows sharing a msg_time
		// collapse into a single model. The count column is not read.
		String strSQL = "select *, count(distinct msg_time) from yc_contactsMessage_tab where room_id = ? group by msg_time order by msg_time";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// 创建一个可变的对象
		List<ContactsMessage_Model> list = new ArrayList<ContactsMessage_Model>();
		try {
			db = mDBManager.openDatabase();
			// 初始化值
			String[] args = new String[] { roomId };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL, args);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsMessage_Model model = new ContactsMessage_Model();
					// getInt on _id gives the id that delMsgs passes to delConstactMsgById.
					model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					model.setMsg_from(cursor.getString(cursor.getColumnIndex("msg_from")));
					model.setMsg_from_icon(cursor.getString(cursor.getColumnIndex("msg_from_icon")));
					model.setMsg_isRead(cursor.getString(cursor.getColumnIndex("msg_isRead")));
					model.setMsg_source(cursor.getString(cursor.getColumnIndex("msg_source")));
					model.setMsg_time(cursor.getString(cursor.getColumnIndex("msg_time")));
					model.setMsg_to(cursor.getString(cursor.getColumnIndex("msg_to")));
					model.setMsg_to_icon(cursor.getString(cursor.getColumnIndex("msg_to_icon")));
					model.setMsg_to_name(cursor.getString(cursor.getColumnIndex("msg_to_name")));
					model.setMsg_type(cursor.getString(cursor.getColumnIndex("msg_type")));
					model.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					model.setMsg_content(cursor.getString(cursor.getColumnIndex("msg_content")));
					model.setLocalUrl(cursor.getString(cursor.getColumnIndex("localUrl")));
					list.add(model);
				}

			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return list;
	}
	
	
	/**
	 * 获取展示给UI需要的数据
	 * @param roomId
	 * @param pageIndex
	 * @param num
	 * @return
	 */
	public List<ContactsMessage_Model> getMsgToShowUI(String roomId ,int pageIndex,int num){
		// 先判断条件是否为空
		if (StringUtil.empty(roomId)) {
			// Returns null for an empty room id, otherwise a list that may be empty.
			return null;
		}
		// pageIndex goes into LIMIT directly as a row offset, not a page number. For example,
		// pageIndex 20 with num 20 returns grouped rows 21 to 40, which differs from
		// getMessageListByFrom. Both numbers are concatenated into the SQL text, and only roomId
		// is bound.
		String strSQL = "select *, count(distinct msg_time) from yc_contactsMessage_tab where room_id = ? group by msg_time order by msg_time limit " + pageIndex + "," + num ;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// 创建一个可变的对象
		List<ContactsMessage_Model> list = new ArrayList<ContactsMessage_Model>();
		try {
			db = mDBManager.openDatabase();
			// 初始化值
			String[] args = new String[] { roomId };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL, args);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsMessage_Model model = new ContactsMessage_Model();
					model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					model.setMsg_from(cursor.getString(cursor.getColumnIndex("msg_from")));
					model.setMsg_from_icon(cursor.getString(cursor.getColumnIndex("msg_from_icon")));
					model.setMsg_isRead(cursor.getString(cursor.getColumnIndex("msg_isRead")));
					model.setMsg_source(cursor.getString(cursor.getColumnIndex("msg_source")));
					model.setMsg_time(cursor.getString(cursor.getColumnIndex("msg_time")));
					model.setMsg_to(cursor.getString(cursor.getColumnIndex("msg_to")));
					model.setMsg_to_icon(cursor.getString(cursor.getColumnIndex("msg_to_icon")));
					model.setMsg_to_name(cursor.getString(cursor.getColumnIndex("msg_to_name")));
					model.setMsg_type(cursor.getString(cursor.getColumnIndex("msg_type")));
					model.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					model.setMsg_content(cursor.getString(cursor.getColumnIndex("msg_content")));
					model.setLocalUrl(cursor.getString(cursor.getColumnIndex("localUrl")));
					list.add(model);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return list;
	}
	
	/**
	 * 获取一个房间内某个发送者的所有聊天信息
	 */
	public List<ContactsMessage_Model> getAllRoomsContactsMessageByFrom(
			String roomId,String from) {
		// 先判断条件是否为空
		if (StringUtil.empty(roomId)) {
			// Only roomId is checked; the sender is bound as given.
			return null;
		}
		// Same grouping as getAllRoomsContactsMessage, one model per distinct msg_time, restricted
		// to one sender in the room.
		String strSQL = "select *, count(distinct msg_time) from yc_contactsMessage_tab where room_id = ? and msg_from = ? group by msg_time order by msg_time";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// 创建一个可变的对象
		List<ContactsMessage_Model> list = new ArrayList<ContactsMessage_Model>();
		try {
			db = mDBManager.openDatabase();
			// 初始化值
			String[] args = new String[] { roomId,from };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL, args);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// 装填在list装载对象
					ContactsMessage_Model model = new ContactsMessage_Model();
					model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					model.setMsg_from(cursor.getString(cursor.getColumnIndex("msg_from")));
					model.setMsg_from_icon(cursor.getString(cursor.getColumnIndex("msg_from_icon")));
					model.setMsg_isRead(cursor.getString(cursor.getColumnIndex("msg_isRead")));
					model.setMsg_source(cursor.getString(cursor.getColumnIndex("msg_source")));
					model.setMsg_time(cursor.getString(cursor.getColumnIndex("msg_time")));
					model.setMsg_to(cursor.getString(cursor.getColumnIndex("msg_to")));
					model.setMsg_to_icon(cursor.getString(cursor.getColumnIndex("msg_to_icon")));
					model.setMsg_to_name(cursor.getString(cursor.getColumnIndex("msg_to_name")));
					model.setMsg_type(cursor.getString(cursor.getColumnIndex("msg_type")));
					model.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					model.setMsg_content(cursor.getString(cursor.getColumnIndex("msg_content")));
					model.setLocalUrl(cursor.getString(cursor.getColumnIndex("localUrl")));
					list.add(model);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return list;
	}
	
	
	/**通过对应的msg_time来拿到msg信息
	 * @param msg_time
	 * @param room_id
	 * @param sender
	 * @return
	 */
	public List<ContactsMessage_Model> getMsgByMsgTime(String msg_time,String room_id,String sender){
		// 先判断条件是否为空
		if (StringUtil.empty(room_id)) {
			// Both save methods treat this null, like an empty list, as "no matching row".
			return null;
		}
		// All three values must match exactly. Because msg_time is compared as stored, a caller
		// must pass it in the same format the row was saved with.
		String strSQL = "select * from yc_contactsMessage_tab where msg_time = ? and room_id = ? and msg_from = ? order by msg_time";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// 创建一个可变的对象
		List<ContactsMessage_Model> list = new ArrayList<ContactsMessage_Model>();
		try {
			db = mDBManager.openDatabase();
			// 初始化值
			String[] args = new String[] { "" + msg_time, "" + room_id, "" + sender };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL, args);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// 装填在list装载对象
					ContactsMessage_Model model = new ContactsMessage_Model();
					model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					model.setMsg_from(cursor.getString(cursor.getColumnIndex("msg_from")));
					model.setMsg_from_icon(cursor.getString(cursor.getColumnIndex("msg_from_icon")));
					model.setMsg_isRead(cursor.getString(cursor.getColumnIndex("msg_isRead")));
					model.setMsg_source(cursor.getString(cursor.getColumnIndex("msg_source")));
					model.setMsg_time(cursor.getString(cursor.getColumnIndex("msg_time")));
					model.setMsg_to(cursor.getString(cursor.getColumnIndex("msg_to")));
					model.setMsg_to_icon(cursor.getString(cursor.getColumnIndex("msg_to_icon")));
					model.setMsg_to_name(cursor.getString(cursor.getColumnIndex("msg_to_name")));
					model.setMsg_type(cursor.getString(cursor.getColumnIndex("msg_type")));
					model.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					model.setMsg_content(cursor.getString(cursor.getColumnIndex("msg_content")));
					model.setLocalUrl(cursor.getString(cursor.getColumnIndex("localUrl")));
					list.add(model);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return list;
	}
	
	
	
	/**通过对应得type来拿到对应混合的信息
	 * @param roomId
	 * @param type
	 * @return
	 */
	public List<ContactsMessage_Model> getAllVoiceMsg(String roomId,String type) {
		// 先判断条件是否为空
		if (StringUtil.empty(roomId)) {
			// Returns null for an empty room id; otherwise all of the room's rows of the given
			// msg_type, newest first, without grouping.
			return null;
		}
		String strSQL = "select * from yc_contactsMessage_tab where room_id = ? and msg_type = ? order by msg_time desc ";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// 创建一个可变的对象
		List<ContactsMessage_Model> list = new ArrayList<ContactsMessage_Model>();
		try {
			db = mDBManager.openDatabase();
			// 初始化值
			String[] args = new String[] { roomId,type };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL, args);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// 装填在list装载对象
					ContactsMessage_Model model = new ContactsMessage_Model();
					model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					model.setMsg_from(cursor.getString(cursor.getColumnIndex("msg_from")));
					model.setMsg_from_icon(cursor.getString(cursor.getColumnIndex("msg_from_icon")));
					model.setMsg_isRead(cursor.getString(cursor.getColumnIndex("msg_isRead")));
					model.setMsg_source(cursor.getString(cursor.getColumnIndex("msg_source")));
					model.setMsg_time(cursor.getString(cursor.getColumnIndex("msg_time")));
					model.setMsg_to(cursor.getString(cursor.getColumnIndex("msg_to")));
					model.setMsg_to_icon(cursor.getString(cursor.getColumnIndex("msg_to_icon")));
					model.setMsg_to_name(cursor.getString(cursor.getColumnIndex("msg_to_name")));
					model.setMsg_type(cursor.getString(cursor.getColumnIndex("msg_type")));
					model.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					model.setMsg_content(cursor.getString(cursor.getColumnIndex("msg_content")));
					model.setLocalUrl(cursor.getString(cursor.getColumnIndex("localUrl")));
					list.add(model);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return list;
	}

	/**
	 * 根据房间id和消息类型获取消息
	 * 
	 * @param roomId
	 * @param type
	 * @return
	 */
	public List<ContactsMessage_Model> getMsgForType(int roomId, int type) {
		// 先判断条件是否为空
		if (StringUtil.empty(roomId)) {
			// Takes int ids; the empty check receives the int value directly.
			return null;
		}
		String strSQL = "select * from yc_contactsMessage_tab where room_id = ? and msg_type = ? order by msg_time desc ";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// 创建一个可变的对象
		List<ContactsMessage_Model> list = new ArrayList<ContactsMessage_Model>();
		try {
			db = mDBManager.openDatabase();
			// 初始化值
			String[] args = new String[] { roomId + "", type + "" };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL, args);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// 装填在list装载对象
					ContactsMessage_Model model = new ContactsMessage_Model();
					model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					model.setMsg_from(cursor.getString(cursor
							.getColumnIndex("msg_from")));
					model.setMsg_from_icon(cursor.getString(cursor
							.getColumnIndex("msg_from_icon")));
					model.setMsg_isRead(cursor.getString(cursor
							.getColumnIndex("msg_isRead")));
					model.setMsg_source(cursor.getString(cursor
							.getColumnIndex("msg_source")));
					model.setMsg_time(cursor.getString(cursor
							.getColumnIndex("msg_time")));
					model.setMsg_to(cursor.getString(cursor
							.getColumnIndex("msg_to")));
					model.setMsg_to_icon(cursor.getString(cursor
							.getColumnIndex("msg_to_icon")));
					model.setMsg_to_name(cursor.getString(cursor
							.getColumnIndex("msg_to_name")));
					model.setMsg_type(cursor.getString(cursor
							.getColumnIndex("msg_type")));
					model.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					model.setMsg_content(cursor.getString(cursor
							.getColumnIndex("msg_content")));
					model.setLocalUrl(cursor.getString(cursor.getColumnIndex("localUrl")));
					list.add(model);
				}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// db is non-null only after openDatabase returned, so here closeDatabase is skipped
			// when the open itself threw.
			if (db != null) {
				mDBManager.closeDatabase();
			}
		}
		return list;
	}

	/**
	 * 获取消息数量
	 * @param msg_type
	 * @param msg_from
	 * @return
	 */
	public int getCount(String msg_type, String msg_from,
			ContactsMessage_Model model) {
		// Counts rows by fetching msg_id for each match and taking the cursor's row count. The
		// bound values come from model's msg_type and msg_from.
		int sum = 0;
		// 拼接sql语句
		try {
			StringBuffer strSQL = new StringBuffer();
			strSQL.append("select msg_id");
			strSQL.append(" from yc_contactsMessage_tab");
			strSQL.append(" where msg_type = ?");
			strSQL.append(" and msg_from = ?");
			SQLiteDatabase db = mDBManager.openDatabase();
			String[] args = new String[] { "" + model.getMsg_type(),
					"" + model.getMsg_from() };
			Cursor cursor = null;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL.toString(), args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL.toString(), args);
			}
			// The cursor is closed here rather than in the finally block, so it stays open if
			// getCount throws.
			sum = cursor.getCount();
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return sum;
	}

	/**
	 * 获取数量
	 * @param roomId
	 * @return
	 */
	public int getMsgCount(String roomId) {
		// Counts every row of the room, including rows that share a msg_time. It can therefore be
		// larger than the grouped lists from getAllRoomsContactsMessage or getMsgToShowUI.
		int sum = 0;
		try {
			StringBuffer strSQL = new StringBuffer();
			strSQL.append("select msg_id");
			strSQL.append(" from yc_contactsMessage_tab");
			strSQL.append(" where room_id=?");
			SQLiteDatabase db = mDBManager.openDatabase();
			String[] args = new String[] { "" + roomId };
			Cursor cursor = null;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL.toString(), args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL.toString(), args);
			}
			sum = cursor.getCount();
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return sum;
	}
	
	/**
	 * 通过房间id、接收人id、发送者id获取消息
	 * 
	 * @param room_id
	 * @param msg_to
	 * @param msg_from
	 * @return
	 */
	public List<ContactsMessage_Model> getContactsMessageByReceiverId(
			int room_id, int msg_to, int msg_from) {
		// Room, receiver and sender must all match. There is no ORDER BY, so rows come back in
		// whatever order SQLite returns them.
		String strSQL = "select * from yc_contactsMessage_tab where room_id = ? and msg_to = ? and msg_from = ?";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// 创建一个可变的对象
		List<ContactsMessage_Model> list = new ArrayList<ContactsMessage_Model>();
		try {
			db = mDBManager.openDatabase();
			// 初始化值
			String[] args = new String[] { "" + room_id, "" + msg_to,
					"" + msg_from };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(strSQL, args);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,
						strSQL, args);
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// 装填在list装载对象
					ContactsMessage_Model model = new ContactsMessage_Model();
					model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					model.setMsg_from(cursor.getString(cursor
							.getColumnIndex("msg_from")));
					model.setMsg_from_icon(cursor.getString(cursor
							.getColumnIndex("msg_from_icon")));
					model.setMsg_isRead(cursor.getString(cursor
							.getColumnIndex("msg_isRead")));
					model.setMsg_source(cursor.getString(cursor
							.getColumnIndex("msg_source")));
					model.setMsg_time(cursor.getString(cursor
							.getColumnIndex("msg_time")));
					model.setMsg_to(cursor.getString(cursor
							.getColumnIndex("msg_to")));
					model.setMsg_to_icon(cursor.getString(cursor
							.getColumnIndex("msg_to_icon")));
					model.setMsg_to_name(cursor.getString(cursor
							.getColumnIndex("msg_to_name")));
					model.setMsg_type(cursor.getString(cursor
							.getColumnIndex("msg_type")));
					model.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					model.setMsg_content(cursor.getString(cursor
							.getColumnIndex("msg_content")));
					model.setLocalUrl(cursor.getString(cursor.getColumnIndex("localUrl")));
					list.add(model);
				}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// As in getMsgForType, the database is released only when openDatabase succeeded.
			if (db != null) {
				mDBManager.closeDatabase();
			}
		}
		return list;
	}
	
	/**
	 * 数值填充
	 * 
	 * @param messageModel
	 * @return
	 */
	private ContentValues getColumnes(ContactsMessage_Model messageModel) {
		// Maps twelve model fields to their columns for inserts and full updates. _id is never
		// written, so updateContactsMessage leaves a row's id unchanged.
		ContentValues initialValues = new ContentValues();
		initialValues.put("msg_from", messageModel.getMsg_from());
		initialValues.put("msg_from_icon", messageModel.getMsg_from_icon());
		initialValues.put("msg_isRead", messageModel.getMsg_isRead());
		initialValues.put("msg_source", messageModel.getMsg_source());
		initialValues.put("msg_time", messageModel.getMsg_time());
		initialValues.put("msg_to", messageModel.getMsg_to());
		initialValues.put("msg_to_icon", messageModel.getMsg_to_icon());
		initialValues.put("msg_to_name", messageModel.getMsg_to_name());
		initialValues.put("msg_type", messageModel.getMsg_type());
		initialValues.put("msg_content", messageModel.getMsg_content());
		initialValues.put("room_id", messageModel.getRoomId());
		initialValues.put("localUrl", messageModel.getLocalUrl());
		return initialValues;
	}
	
	/**
	 * Deletes rows of the given model's room whose msg_time is more than five days before now. It
	 * reads the room through the grouped getAllRoomsContactsMessage, so each call examines one row
	 * per distinct msg_time. Rows sharing that msg_time stay until a later call picks them up.
	 * This method is not synchronized itself; its caller save_yc_contacts_message is.
	 */
	public void  delMsgs(ContactsMessage_Model messageModeles){
		List<ContactsMessage_Model> messageModels = getAllRoomsContactsMessage(messageModeles.getRoomId());
		if (messageModels != null && messageModels.size() > 0) {
			for (int i = 0; i < messageModels.size(); i++) {
				ContactsMessage_Model messageModel = messageModels.get(i);
				String times = messageModel.getMsg_time();
				//时间参数
				long long_time = 0;
				// Same conversion as in save_yc_contacts_message. An empty or unparsable long
				// string leaves long_time at 0, so that row counts as expired and is deleted. A
				// short non-numeric value throws and ends the loop.
				if (!TextUtils.isEmpty(times)) {
					//判断长度，长的那种就是 yyyy-MM-dd HH:mm:ss 这种格式
					if (times.length() > 12) {
						try {
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date date =  format.parse(times);
							long_time = date.getTime() / 1000 ;
						} catch (Exception e) {
							e.printStackTrace();
						}
						//拿到方法一般是长度短一点的那种时间戳了
					} else {
						long_time = Long.parseLong(times);
					}
				}
				// 取出当前的时间戳
				long currentTime = System.currentTimeMillis()/1000;
				// The limit below is 1000*60*60*24*5/1000 = 432000 seconds, which is five days. A
				// row stored 500000 seconds ago gives timediff 500000 > 432000 and is removed,
				// while one stored 400000 seconds ago stays.
				long timediff =  currentTime - long_time;
				//判断当前的timediff 如果大于了最大时间的话，就需要进行删除操作了，
				if(timediff > 1000*60*60*24*5/1000){
					// Each expired row found in the loop is deleted on its own, so one call may
					// run several deletes against the table.
					delConstactMsgById(messageModel.getRoomId(), Integer.toString(messageModel.getId()));
				}
			}
		}
		
	}
}
