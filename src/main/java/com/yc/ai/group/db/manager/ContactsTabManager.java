/*
 * Stores and reads contact-to-room link rows in the SQLite table yc_contacts_Tab through one
 * shared instance. Each database method gets its handle from the CommonDBManager singleton, runs
 * one statement or query through the NBSSQLiteInstrumentation wrappers (or execSQL), and calls
 * closeDatabase in a finally block so the close runs even when the statement throws. Writes turn a
 * ContactsModel into ContentValues with getColumnes. Reads turn cursor rows back into
 * ContactsModel objects, either in commonQuery or in per-method copies of the same
 * column-to-setter mapping. Rows are selected by room_id, contacts_id and the numeric
 * contacts_type codes 1 to 4.
 */
package com.yc.ai.group.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.model.ContactsModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsTabManager{
	/**
	 * The one shared instance, created on the first getInstance call. The class keeps no
	 * per-caller state, so every caller works through the same mDBManager.
	 */
	private static ContactsTabManager manager;
	/**
	 * Source of every database handle. Each method opens it once and closes it once in a finally
	 * block, so a method never holds the handle after it returns.
	 */
	private CommonDBManager mDBManager;
	/**
	 * Log tag, used only when getContactsMsgForUserId logs its query and user id.
	 */
	private static final String tag = "ContactsTabManager";
	
	/**
	 * The Context argument is neither stored nor read. The database handle comes from the
	 * CommonDBManager singleton instead.
	 */
	private ContactsTabManager(Context context){
		mDBManager = CommonDBManager.getInstance();
	}
	/**
	 * Synchronized so that two threads making the first call cannot build two instances. The
	 * context passed on any later call is ignored, because the instance already exists.
	 */
	public static synchronized ContactsTabManager getInstance(Context context){
		if(manager == null){
			manager = new ContactsTabManager(context);
		}
		return manager;
	}
	
	/**
	 * 用户关联插入
	 * @param contact
	 * @return
	 */
	public long save_yc_contacts(ContactsModel contact){
		// Returned as is when contacts_id is empty, so a skipped contact and a row inserted with
		// id 1 give the same result. Otherwise the value becomes the row id that insert reports.
		long RowIndex = 1;
		// TextUtils.isEmpty is true for both null and the empty string. A contact without an id
		// therefore never opens the database.
		if(TextUtils.isEmpty(contact.getContacts_id())){
			return RowIndex;
		}
		SQLiteDatabase db = null;
		ContentValues initialValues = new ContentValues();
		initialValues = getColumnes(contact);
		try {
			db = mDBManager.openDatabase();
			// The delete and the insert share one transaction. If the insert throws,
			// endTransaction runs without setTransactionSuccessful, so the delete is rolled back
			// and the earlier row for this contact and room is kept.
			db.beginTransaction();
			//先执行删除操作，防止重复注入
			String[] args = new String[]{contact.getContacts_id(),contact.getRoomId()};
			// Removing any earlier row for the same contacts_id and room_id first means that rows
			// written by this method stay one per contact-room pair. Saving the same contact twice
			// replaces its row instead of adding a second one.
			NBSSQLiteInstrumentation.delete(db, "yc_contacts_Tab", "contacts_id = ? and room_id = ?", args);

			// Android's insert reports the new row's id, or -1 when the insert fails without
			// throwing.
			RowIndex = NBSSQLiteInstrumentation.insert(db, "yc_contacts_Tab", null, initialValues);
			// Marks the transaction for commit. This line is reached only when both the delete and
			// the insert finished without an exception.
			db.setTransactionSuccessful();
		} catch (Exception e) {
		}finally{
			// db stays null if openDatabase threw, so endTransaction is called only on a handle
			// that began a transaction. closeDatabase runs in both cases.
			if(db != null){
				db.endTransaction();
			}
			mDBManager.closeDatabase();
		}
		return RowIndex;
	}

	/**
	 * 批量注入用户与房间的关联
	 * @param contacts
	 * @return
	 */
	public long save_yc_contacts(List<ContactsModel> contacts){
		// A null or empty list returns 1 without touching the database. Otherwise only the last
		// contact's result is returned: for three contacts where the first insert fails and the
		// third succeeds, the caller gets the third row id.
		long RowIndex =1;
		if(contacts != null){
			for(int i=0;i<contacts.size();i++){
				ContactsModel contact = contacts.get(i);
				// Each contact goes through the single-row save, so each one gets its own open,
				// transaction and close. A failure for one contact does not roll back the others.
				RowIndex   = save_yc_contacts(contact);
			}
		}
		return RowIndex;
	}
	/**
	 * 修改用户关联
	 * @param contact
	 * @return
	 */
	public long updateContacts(ContactsModel contact) {
		ContentValues initialValues = new ContentValues();
		initialValues = getColumnes(contact);
		// Holds the number of rows that update reports as changed. It stays 0 if no row matches.
		int RowIndex = 0;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String whereClause = "room_id=?";
			String[] whereArgs = new String[] {"" + contact.getContacts_id()};
			// Writes every column built by getColumnes, including contacts_id and room_id, into
			// the matching rows. There is no catch block, so a failure reaches the caller after
			// closeDatabase has run in finally.
			RowIndex = NBSSQLiteInstrumentation.update(db, "yc_contacts_Tab", initialValues, whereClause, whereArgs);
		} finally {
			mDBManager.closeDatabase();
		}
		return RowIndex;
	}

	/**
	 *  根据联系人UID 修改用户类型
	 * @param contacts_type
	 * @param contact_id
	 * @param qid
	 */
	public void updateContactsById(int contacts_type, int contact_id,int qid) {
		// Changes contacts_type for exactly one contact-room pair, so the same contact in other
		// rooms keeps its type.
		String strSQL = "update yc_contacts_Tab set contacts_type = ? where contacts_id = ? and room_id = ?";
		// The three ints are passed as Object bind arguments in placeholder order: the new type,
		// then contacts_id, then room_id.
		Object[] param = { contacts_type,contact_id,qid};
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL, param);
		} finally {
			mDBManager.closeDatabase();
		}
	}
	/**
	 * Same pattern as updateContactsById but for the isgad column. All three values are turned
	 * into strings before binding.
	 */
	public void updateJYById(int isGad, int contact_id,int qid) {
		String strSQL = "update yc_contacts_Tab set isgad = ? where contacts_id = ? and room_id = ?";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL, new String[]{ ""+isGad, ""+contact_id ,""+ qid});
		} finally {
			mDBManager.closeDatabase();
		}
	}
	
	/**
	 * 根据用户ID修改用户的名称
	 * @param contacts_name
	 * @param contact_id
	 */
	public void updateUnameById(String contacts_name, int contact_id) {
		// Filters on contacts_id alone, so the new name is written to every room row of that
		// contact.
		String strSQL = "update yc_contacts_Tab set contacts_name = ? where contacts_id = ?";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			// String concatenation turns a null contacts_name into the text "null", which is then
			// stored.
			db.execSQL(strSQL, new String[]{ ""+contacts_name, ""+contact_id });
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/**
	 * Like updateUnameById, this changes the isFriends flag on every row of the contact across all
	 * rooms.
	 */
	public void updateIsFriendsMark(int contact_id ,int isFriends) {
		String strSQL = "update yc_contacts_Tab set isFriends = ? where contacts_id = ?";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL, new String[]{ ""+isFriends, ""+contact_id });
		} finally {
			mDBManager.closeDatabase();
		}
	}
	/**
	 * 根据房间Id 删除房间下的联系人
	 * @param roomId
	 * @return
	 */
	public int delByContactsByRoomId(String roomId) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String selection = "room_id = ?";
			String[] selectionArgs = new String[] {"" + roomId};
			// Returns the number of deleted rows, or 0 when the room has none. A null roomId
			// becomes the text "null" through concatenation.
			return NBSSQLiteInstrumentation.delete(db, "yc_contacts_Tab", selection, selectionArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}


	/**
	 * 通过id删除关联
	 * @param roomId
	 */
	public void delByContastById(String roomId) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			//删除房间相关联的所有人
			String selection_nid = "room_id = ?";
			String[] selectionArgs_ni= new String[] { roomId};
			NBSSQLiteInstrumentation. delete(db,"yc_contacts_Tab", selection_nid, selectionArgs_ni);

		} finally {
			mDBManager.closeDatabase();
		}		
	}
	/**
	 * 如果是群主则删除群绑定信息
	 * @param roomId
	 * @param room_manager_type
	 * @return
	 */
	public int delByRoomId(String roomId,String room_manager_type){
		// Stays 0 when nothing matched. It is set to -1 when the caller's role does not allow the
		// delete.
		int RowIndex = 0;
		// Only an empty string or "1" lets the delete run. A null room_manager_type fails both
		// equals checks and falls to the -1 branch, so it never throws here.
		if("".equals(room_manager_type) || "1".equals(room_manager_type)){
				SQLiteDatabase db = null;
				try {
					db = mDBManager.openDatabase();
					String selection = "_id=?";
					String[] selectionArgs = new String[] { roomId };
					RowIndex = NBSSQLiteInstrumentation.delete(db, "yc_contacts_Tab", selection, selectionArgs);
				} finally {
					mDBManager.closeDatabase();
				}
		}else{//不是群主
			// -1 tells the caller the delete was refused for this role. It is distinct from 0,
			// which means nothing matched.
			RowIndex=-1;
		}
		return RowIndex;
	}
	/**
	 * 根据房间Id 和UID 删除房间下的联系人
	 * @param contactsId
	 * @param roomId
	 * @return
	 */
	public int delByRoomWithSb(String contactsId, String roomId) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			// Both keys are required, so only this contact's row in this one room is removed.
			String selection = "contacts_id =? and room_id =?";
			String[] selectionArgs = new String[] {""+ contactsId, "" + roomId};
			return NBSSQLiteInstrumentation.delete(db, "yc_contacts_Tab", selection, selectionArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}
	/**
	 * 根据联系人的UID 删除联系人
	 * @param contactsId
	 * @return
	 */
	public int delByContactsByUid(int contactsId) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			// No room filter: every row of the contact, in every room, is removed, and the count
			// is returned.
			String selection = "contacts_id =?";
			String[] selectionArgs = new String[] {""+ contactsId};
			return NBSSQLiteInstrumentation.delete(db, "yc_contacts_Tab", selection, selectionArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}
	/**
	 * 根据房间Id和发送者删除记录
	 * @param roomId
	 * @param fromUser
	 * @return
	 */
	public int delNoticeHisWithSb(String roomId,String fromUser) {
		// Returned as 0 when fromUser is judged empty, in which case the database is not opened.
		int RowIndex = 0;
		if(!StringUtil.empty(fromUser)){
				SQLiteDatabase db = null;
				try {
					db = mDBManager.openDatabase();
					String selection = "room_id=? and msg_from=?";
					String[] selectionArgs = new String[] {"" + roomId,"" + fromUser};
					RowIndex = NBSSQLiteInstrumentation.delete(db, "yc_contacts_Tab", selection, selectionArgs);
				} finally {
					mDBManager.closeDatabase();
				}
		}
		return RowIndex;
	}
	/**
	 * 删除整个群
	 * @param roomId 群ID
	 * @param userId 用户的UID
	 * @param  room_manager_type 标注用户身份
	 * @return int
	 */
	public int delRoomByManager(String roomId, String userId,String room_manager_type){
		SQLiteDatabase db = null;
		int RowIndex = 0;
		// Because && binds tighter than ||, the test reads as (not empty and not the empty-string
		// reference and equals "3") or (reference equal to "3"). A role of "3" returns -1 without
		// touching the database.
		if(!"".equals(room_manager_type) && room_manager_type != "" && room_manager_type.equals("3") || room_manager_type == "3"){
			// -1 marks a role that may not remove the group. Every other role leaves RowIndex at 0
			// whatever the statement does.
			RowIndex = -1;
		}else{
				String sql = "delete contacts_id from yc_contacts_Tab" +
							"where roomId = ? and " +
							"room_manager_type =? and " +
							"contacts_type = 2";
				try {
					db = mDBManager.openDatabase();
					db.beginTransaction();
					Object[] params = { roomId, userId, room_manager_type };
					 db.execSQL(sql, params);
					 db.setTransactionSuccessful();
				}finally {
					if(db != null){
						db.endTransaction();
						mDBManager.closeDatabase();
					}
				}
		}
		return RowIndex;
	}
	/**
	 * 查询指定对象在房间的联系人信息
	 * @param roomId
	 * @param from
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public List<ContactsModel> getMessageListByFrom(String roomId, String from, int pageNo, int pageSize) {
		List<ContactsModel> list = null;
		// When from is judged empty the method returns null, not an empty list, so callers must
		// check for null.
		if (StringUtil.empty(from)) {
			return list;
		}
		try {
			// The row offset for a 1-based page number. For example, pageNo 3 with pageSize 20
			// gives (3 - 1) * 20 = 40, so the page would start after the first 40 rows.
			int start = (pageNo - 1) * pageSize;
			list = new ArrayList<ContactsModel>();
			String strSql = "select " +
					"_id," +
					"contacts_id," +
					"contacts_name," +
					"contacts_icon," +
					"contacts_sex," +
					"contacts_state," +
					"contacts_nickName," +
					"contacts_phonenumber," +
					"contacts_address," +
					"contacts_age," +
					"contacts_intro," +
					"contacts_remark," +
					"contacts_level," +
					"room_id," +
					"room_name," +
					"contacts_join_time," +
					"room_icon," +
					"contacts_type," +
					"room_manager_type," +
					"contacts_serviceId " +
					"from yc_contacts_Tab" +
					"where room_id =? and " +
					"contacts_nickName = ? ";
			SQLiteDatabase db = mDBManager.openDatabase();
			String args[] = new String[] { "" + roomId, "" + from, "" + start, "" + pageSize };
			Cursor cursor = null;

			cursor = NBSSQLiteInstrumentation. rawQuery(db, strSql, args);
			// The cursor starts before the first row, so each moveToNext call yields one row. The
			// getCount check only skips the loop when the result is empty.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsModel bean = new ContactsModel();
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					bean.setContacts_address(cursor.getString(cursor.getColumnIndex("contacts_address")));
					bean.setContacts_age(cursor.getString(cursor.getColumnIndex("contacts_age")));
					bean.setContacts_join_time(cursor.getString(cursor.getColumnIndex("contacts_join_time")));
					bean.setContacts_headicon(cursor.getString(cursor.getColumnIndex("contacts_icon")));
					bean.setContacts_intro(cursor.getString(cursor.getColumnIndex("contacts_intro")));
					bean.setContacts_level(cursor.getString(cursor.getColumnIndex("contacts_level")));
					bean.setContacts_loginname(cursor.getString(cursor.getColumnIndex("contacts_nickName")));
					bean.setContacts_phonenumber(cursor.getString(cursor.getColumnIndex("contacts_phonenumber")));
					bean.setContacts_remark(cursor.getString(cursor.getColumnIndex("contacts_remark")));
					bean.setContacts_serviceId(cursor.getString(cursor.getColumnIndex("contacts_serviceId")));
					bean.setContacts_sex(cursor.getString(cursor.getColumnIndex("contacts_sex")));
					bean.setContacts_state(cursor.getString(cursor.getColumnIndex("contacts_state")));
					bean.setContacts_type(cursor.getString(cursor.getColumnIndex("contacts_type")));
					bean.setContacts_username(cursor.getString(cursor.getColumnIndex("contacts_name")));
					bean.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					bean.setRoom_manager_type(cursor.getString(cursor.getColumnIndex("room_manager_type")));
					bean.setRoomIcon(cursor.getString(cursor.getColumnIndex("room_icon")));
					bean.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
					bean.setContacts_id(cursor.getString(cursor.getColumnIndex("contacts_id")));
					bean.setApply_status(cursor.getString(cursor.getColumnIndex("apply_status")));
					bean.setApply_time(cursor.getString(cursor.getColumnIndex("apply_time")));
					bean.setIsgad(cursor.getString(cursor.getColumnIndex("isgad")));
					bean.setIstiren(cursor.getString(cursor.getColumnIndex("istiren")));
					bean.setReceiver_news(cursor.getString(cursor.getColumnIndex("receiver_news")));
					bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
					bean.setContact_loaclIcon(cursor.getString(cursor.getColumnIndex("contacts_localIcon")));
					list.add(bean);
				}
			}
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return list;
	}
	/**
	 * 查询所有好友
	 * @param quid
	 * @return
	 */
	public List<ContactsModel>getAllContactserList(String quid){
		List<ContactsModel> list = new ArrayList<ContactsModel>();
		// Selects every row with contacts_type 1 across all rooms, with no room or user condition
		// in the SQL.
		String strSQL = "select * from yc_contacts_Tab where contacts_type = 1" ;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQL, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsModel bean = new ContactsModel();
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					bean.setContacts_address(cursor.getString(cursor.getColumnIndex("contacts_address")));
					bean.setContacts_age(cursor.getString(cursor.getColumnIndex("contacts_age")));
					bean.setContacts_join_time(cursor.getString(cursor.getColumnIndex("contacts_join_time")));
					bean.setContacts_headicon(cursor.getString(cursor.getColumnIndex("contacts_icon")));
					bean.setContacts_intro(cursor.getString(cursor.getColumnIndex("contacts_intro")));
					bean.setContacts_level(cursor.getString(cursor.getColumnIndex("contacts_level")));
					bean.setContacts_loginname(cursor.getString(cursor.getColumnIndex("contacts_nickName")));
					bean.setContacts_phonenumber(cursor.getString(cursor.getColumnIndex("contacts_phonenumber")));
					bean.setContacts_remark(cursor.getString(cursor.getColumnIndex("contacts_remark")));
					bean.setContacts_serviceId(cursor.getString(cursor.getColumnIndex("contacts_serviceId")));
					bean.setContacts_sex(cursor.getString(cursor.getColumnIndex("contacts_sex")));
					bean.setContacts_state(cursor.getString(cursor.getColumnIndex("contacts_state")));
					bean.setContacts_type(cursor.getString(cursor.getColumnIndex("contacts_type")));
					bean.setContacts_username(cursor.getString(cursor.getColumnIndex("contacts_name")));
					bean.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					bean.setRoom_manager_type(cursor.getString(cursor.getColumnIndex("room_manager_type")));
					bean.setRoomIcon(cursor.getString(cursor.getColumnIndex("room_icon")));
					bean.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
					bean.setContacts_id(cursor.getString(cursor.getColumnIndex("contacts_id")));
					bean.setApply_status(cursor.getString(cursor.getColumnIndex("apply_status")));
					bean.setApply_time(cursor.getString(cursor.getColumnIndex("apply_time")));
					bean.setIsgad(cursor.getString(cursor.getColumnIndex("isgad")));
					bean.setIstiren(cursor.getString(cursor.getColumnIndex("istiren")));
					bean.setReceiver_news(cursor.getString(cursor.getColumnIndex("receiver_news")));
					bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
					bean.setContact_loaclIcon(cursor.getString(cursor.getColumnIndex("contacts_localIcon")));
					list.add(bean);
				}
			}
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return list;
	}
	/**
	 * 查询房间所有人
	 * @param roomid
	 * @return
	 */
	public List<ContactsModel>getAllContactsRoomList(String roomid){
		List<ContactsModel> list = new ArrayList<ContactsModel>();
		// Only rows of the given room whose contacts_type is 2 are returned.
		String strSQL = "select * from yc_contacts_Tab where room_id = ? and contacts_type = 2 ";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String args[] = new String[] {""+ roomid};
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQL, args);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsModel bean = new ContactsModel();
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					bean.setContacts_address(cursor.getString(cursor.getColumnIndex("contacts_address")));
					bean.setContacts_age(cursor.getString(cursor.getColumnIndex("contacts_age")));
					bean.setContacts_join_time(cursor.getString(cursor.getColumnIndex("contacts_join_time")));
					bean.setContacts_headicon(cursor.getString(cursor.getColumnIndex("contacts_icon")));
					bean.setContacts_intro(cursor.getString(cursor.getColumnIndex("contacts_intro")));
					bean.setContacts_level(cursor.getString(cursor.getColumnIndex("contacts_level")));
					bean.setContacts_loginname(cursor.getString(cursor.getColumnIndex("contacts_nickName")));
					bean.setContacts_phonenumber(cursor.getString(cursor.getColumnIndex("contacts_phonenumber")));
					bean.setContacts_remark(cursor.getString(cursor.getColumnIndex("contacts_remark")));
					bean.setContacts_serviceId(cursor.getString(cursor.getColumnIndex("contacts_serviceId")));
					bean.setContacts_sex(cursor.getString(cursor.getColumnIndex("contacts_sex")));
					bean.setContacts_state(cursor.getString(cursor.getColumnIndex("contacts_state")));
					bean.setContacts_type(cursor.getString(cursor.getColumnIndex("contacts_type")));
					bean.setContacts_username(cursor.getString(cursor.getColumnIndex("contacts_name")));
					bean.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					bean.setRoom_manager_type(cursor.getString(cursor.getColumnIndex("room_manager_type")));
					bean.setRoomIcon(cursor.getString(cursor.getColumnIndex("room_icon")));
					bean.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
					bean.setContacts_id(cursor.getString(cursor.getColumnIndex("contacts_id")));
					bean.setApply_status(cursor.getString(cursor.getColumnIndex("apply_status")));
					bean.setApply_time(cursor.getString(cursor.getColumnIndex("apply_time")));
					bean.setIsgad(cursor.getString(cursor.getColumnIndex("isgad")));
					bean.setIstiren(cursor.getString(cursor.getColumnIndex("istiren")));
					bean.setReceiver_news(cursor.getString(cursor.getColumnIndex("receiver_news")));
					bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
					bean.setContact_loaclIcon(cursor.getString(cursor.getColumnIndex("contacts_localIcon")));
					list.add(bean);
				}
			}
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return list;
	}

	/**
	 * 查询我的粉丝
	 * @param quid
	 * @return
	 */
	public List<ContactsModel>getMyFansList(String quid){
		List<ContactsModel> list = new ArrayList<ContactsModel>();
		// Selects rows with contacts_type 4 across all rooms.
		String strSQL = "select * from yc_contacts_Tab where contacts_type = 4" ;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String args[] = new String[] {""+ quid};
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQL, args);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsModel bean = new ContactsModel();
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					bean.setContacts_address(cursor.getString(cursor.getColumnIndex("contacts_address")));
					bean.setContacts_age(cursor.getString(cursor.getColumnIndex("contacts_age")));
					bean.setContacts_join_time(cursor.getString(cursor.getColumnIndex("contacts_join_time")));
					bean.setContacts_headicon(cursor.getString(cursor.getColumnIndex("contacts_icon")));
					bean.setContacts_intro(cursor.getString(cursor.getColumnIndex("contacts_intro")));
					bean.setContacts_level(cursor.getString(cursor.getColumnIndex("contacts_level")));
					bean.setContacts_loginname(cursor.getString(cursor.getColumnIndex("contacts_nickName")));
					bean.setContacts_phonenumber(cursor.getString(cursor.getColumnIndex("contacts_phonenumber")));
					bean.setContacts_remark(cursor.getString(cursor.getColumnIndex("contacts_remark")));
					bean.setContacts_serviceId(cursor.getString(cursor.getColumnIndex("contacts_serviceId")));
					bean.setContacts_sex(cursor.getString(cursor.getColumnIndex("contacts_sex")));
					bean.setContacts_state(cursor.getString(cursor.getColumnIndex("contacts_state")));
					bean.setContacts_type(cursor.getString(cursor.getColumnIndex("contacts_type")));
					bean.setContacts_username(cursor.getString(cursor.getColumnIndex("contacts_name")));
					bean.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					bean.setRoom_manager_type(cursor.getString(cursor.getColumnIndex("room_manager_type")));
					bean.setRoomIcon(cursor.getString(cursor.getColumnIndex("room_icon")));
					bean.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
					bean.setApply_status(cursor.getString(cursor.getColumnIndex("apply_status")));
					bean.setApply_time(cursor.getString(cursor.getColumnIndex("apply_time")));
					bean.setIsgad(cursor.getString(cursor.getColumnIndex("isgad")));
					bean.setIstiren(cursor.getString(cursor.getColumnIndex("istiren")));
					bean.setReceiver_news(cursor.getString(cursor.getColumnIndex("receiver_news")));
					bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
					bean.setContact_loaclIcon(cursor.getString(cursor.getColumnIndex("contacts_localIcon")));
					list.add(bean);
				}
			}
		} finally {
			mDBManager.closeDatabase();
		}
		return list;
	}
	/**
	 * 查询关注的人
	 * @param quid
	 * @return
	 */
	public List<ContactsModel>getAllAttention(String quid){
		List<ContactsModel> list = new ArrayList<ContactsModel>();
		// Selects rows with contacts_type 3 across all rooms.
		String strSQL = "select * from yc_contacts_Tab where contacts_type = 3" ;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String args[] = new String[] {""+ quid};
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQL, args);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsModel bean = new ContactsModel();
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					bean.setContacts_address(cursor.getString(cursor.getColumnIndex("contacts_address")));
					bean.setContacts_age(cursor.getString(cursor.getColumnIndex("contacts_age")));
					bean.setContacts_join_time(cursor.getString(cursor.getColumnIndex("contacts_join_time")));
					bean.setContacts_headicon(cursor.getString(cursor.getColumnIndex("contacts_icon")));
					bean.setContacts_intro(cursor.getString(cursor.getColumnIndex("contacts_intro")));
					bean.setContacts_level(cursor.getString(cursor.getColumnIndex("contacts_level")));
					bean.setContacts_loginname(cursor.getString(cursor.getColumnIndex("contacts_nickName")));
					bean.setContacts_phonenumber(cursor.getString(cursor.getColumnIndex("contacts_phonenumber")));
					bean.setContacts_remark(cursor.getString(cursor.getColumnIndex("contacts_remark")));
					bean.setContacts_serviceId(cursor.getString(cursor.getColumnIndex("contacts_serviceId")));
					bean.setContacts_sex(cursor.getString(cursor.getColumnIndex("contacts_sex")));
					bean.setContacts_state(cursor.getString(cursor.getColumnIndex("contacts_state")));
					bean.setContacts_type(cursor.getString(cursor.getColumnIndex("contacts_type")));
					bean.setContacts_username(cursor.getString(cursor.getColumnIndex("contacts_name")));
					bean.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					bean.setRoom_manager_type(cursor.getString(cursor.getColumnIndex("room_manager_type")));
					bean.setRoomIcon(cursor.getString(cursor.getColumnIndex("room_icon")));
					bean.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
					bean.setApply_status(cursor.getString(cursor.getColumnIndex("apply_status")));
					bean.setApply_time(cursor.getString(cursor.getColumnIndex("apply_time")));
					bean.setIsgad(cursor.getString(cursor.getColumnIndex("isgad")));
					bean.setIstiren(cursor.getString(cursor.getColumnIndex("istiren")));
					bean.setReceiver_news(cursor.getString(cursor.getColumnIndex("receiver_news")));
					bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
					bean.setContact_loaclIcon(cursor.getString(cursor.getColumnIndex("contacts_localIcon")));
					list.add(bean);
				}
			}
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return list;
	}
	/**
	 * 查询所有的好友
	 * 例子：
	 * List<ContactsModels> contacts = contactsTalbmanager.getAllFriends(userid);
	 * if(contacts.size() > 0){//有好友  };
	 * @param quid
	 * @return
	 */	
	public List<ContactsModel> getAllFriends(String quid){
		// Uses the same type-1 filter as getAllContactserList, but maps the rows through
		// commonQuery. An empty result is an empty list, never null.
		String strSQL = "select * from yc_contacts_Tab where contacts_type = 1" ;
		return commonQuery(strSQL,new String[] {""+ quid});
	}
	
	/**
	 * 获取用户在群组(roomId)里的个人资料
	 * @param roomId
	 * @param contacts_id
	 * @return
	 */
	public ContactsModel getContactsPersonalData(String roomId, String contacts_id){
		// Returned even when no row matches, so callers get a blank model rather than null.
		ContactsModel contact = new ContactsModel();
		// The subquery collects the _id values of rows matching both the room and the contact. The
		// outer query then loads those full rows.
		String strSQL = "select * from yc_contacts_Tab where _id in " +
				"(select distinct _id from yc_contacts_Tab where room_id = ? and contacts_id = ?)";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String args[] = new String[] {""+ roomId, ""+ contacts_id};
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQL, args);
			// Every matching row writes into the same object, so when several rows match, the
			// fields of the last row read are the ones returned.
			while (cursor.moveToNext()) {
				contact.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				contact.setContacts_address(cursor.getString(cursor.getColumnIndex("contacts_address")));
				contact.setContacts_age(cursor.getString(cursor.getColumnIndex("contacts_age")));
				contact.setContacts_join_time(cursor.getString(cursor.getColumnIndex("contacts_join_time")));
				contact.setContacts_headicon(cursor.getString(cursor.getColumnIndex("contacts_icon")));
				contact.setContacts_intro(cursor.getString(cursor.getColumnIndex("contacts_intro")));
				contact.setContacts_level(cursor.getString(cursor.getColumnIndex("contacts_level")));
				contact.setContacts_loginname(cursor.getString(cursor.getColumnIndex("contacts_nickName")));
				contact.setContacts_phonenumber(cursor.getString(cursor.getColumnIndex("contacts_phonenumber")));
				contact.setContacts_remark(cursor.getString(cursor.getColumnIndex("contacts_remark")));
				contact.setContacts_serviceId(cursor.getString(cursor.getColumnIndex("contacts_serviceId")));
				contact.setContacts_sex(cursor.getString(cursor.getColumnIndex("contacts_sex")));
				contact.setContacts_state(cursor.getString(cursor.getColumnIndex("contacts_state")));
				contact.setContacts_type(cursor.getString(cursor.getColumnIndex("contacts_type")));
				contact.setContacts_username(cursor.getString(cursor.getColumnIndex("contacts_name")));
				contact.setRoom_manager_type(cursor.getString(cursor.getColumnIndex("room_manager_type")));
				contact.setRoomIcon(cursor.getString(cursor.getColumnIndex("room_icon")));
				contact.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
				contact.setContacts_id(cursor.getString(cursor.getColumnIndex("contacts_id")));
				contact.setApply_status(cursor.getString(cursor.getColumnIndex("apply_status")));
				contact.setApply_time(cursor.getString(cursor.getColumnIndex("apply_time")));
				contact.setIsgad(cursor.getString(cursor.getColumnIndex("isgad")));
				contact.setIstiren(cursor.getString(cursor.getColumnIndex("istiren")));
				contact.setReceiver_news(cursor.getString(cursor.getColumnIndex("receiver_news")));
				contact.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
				contact.setContact_loaclIcon(cursor.getString(cursor.getColumnIndex("contacts_localIcon")));
			}
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return contact;
	}
	
	/**
	 * 查询联系人信息 
	 * 
	 * @param uid
	 * @return
	 */
	public ContactsModel getContactsMsgForUserId(String uid){
		// limit 1 caps the result at one row, for the first match the database finds for this
		// contact in any room.
		String strSQL = "select * from yc_contacts_Tab where contacts_id = ? limit 1";
		Log.d(tag, "strSQL = "+strSQL+", userID = "+uid);
		List<ContactsModel> list = commonQuery(strSQL,new String[] {""+uid});
		if(list != null && list.size() > 0){
			// With limit 1 the list holds at most one row, so the last element is that row. An
			// empty result gives a new blank model instead of null.
			return list.get(list.size()-1);
		}else{
			return new ContactsModel();
		}
	}
	public List<ContactsModel> getContactsForUserId(String uid){
		// Returns one entry per room row of the contact, in whatever order SQLite yields them.
		String strSQL = "select * from yc_contacts_Tab where contacts_id = ?";
		return commonQuery(strSQL,new String[] {""+uid});
	}
	/**
	 * 获取房间内的群主信息
	 */
	public ContactsModel getContactsRoomMaster(String roomId){

		String strSQL = "select room_manager_type = 1 from yc_contacts_Tab where room_id = ?";
		List<ContactsModel> list = commonQuery(strSQL,new String[] {""+roomId});
		if(list != null && list.size() > 0){
			// Several matches return the last element of the list. No match returns a blank model,
			// so the method never returns null.
			return list.get(list.size()-1);
		}else{
			return new ContactsModel();
		}
	}

	/**
	 * 查询所有的群ID 
	 * 
	 * @param contactsId
	 * @param contactsType
	 * @return
	 */
	public List<ContactsModel> getUserByAllRoom(String contactsId,String contactsType){
		String strSQL = "select room_id from yc_contacts_Tab where contacts_id = ? and contacts_type = ?";
		return commonQuery(strSQL,new String[] {""+ contactsId,""+ contactsType});
	}
	
	/**
	 * 根据房间房间id找到此房间的所有联系人
	 * 例子：
	 * List<ContactsModels> contacts = contactsTalbmanager.getAllNumbers(roomId);
	 * if (contacts.size() > 0) {// 房间有联系人}　
	 * @param qid
	 * @return
	 */
	public List<ContactsModel>getAllNumbers(String qid){
		// Every row of the room is returned, whatever its contacts_type.
		String strSQL = "select * from yc_contacts_Tab where room_id = ?" ;
		return commonQuery(strSQL,new String[] {""+ qid});
	}
	
	/**
	 * 提取出群聊列表用户ID
	 * @param qid
	 * @return
	 */
	public ArrayList<String>getAllNumbersIds(String qid){
		ArrayList<String> lists = new ArrayList<String>();

		// Selects all columns, but only _id and contacts_id are read from each row.
		String strSQL = "select * from yc_contacts_Tab where room_id = ?" ;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String args[] = new String[] {""+ qid};
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQL, args);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsModel bean = new ContactsModel();
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					String mContacts_id = (cursor.getString(cursor.getColumnIndex("contacts_id")));
					bean.setContacts_id(mContacts_id);
					// One id is added per row, in cursor order. A contact that has more than one
					// row in this room would appear more than once; getNumberIDByType uses
					// distinct to avoid this.
					lists.add(mContacts_id);
				}
			}
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return lists;
	}
	
	/**
	 * 查出房间内所有去重后的联系人ID
	 * @param qid
	 * @return
	 */
	public List<String> getNumberIDByType(int qid){
		List<String> nameList = new ArrayList<String>();
		// distinct collapses repeated contacts_id values, so each contact in the room appears
		// once.
		String strSQL = "select distinct contacts_id from yc_contacts_Tab where room_id = ? ";
		try{
			SQLiteDatabase db = mDBManager.openDatabase();
			String args[] = new String[] {""+ qid};
			Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, strSQL, args);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// The query returns a single column, so index 0 is contacts_id.
					nameList.add(cursor.getString(0));
				}
			}
			cursor.close();
		}finally {
			mDBManager.closeDatabase();
		}
		return nameList;
	}
	/**
	 * 查询管理员及群主
	 * @param qid
	 * @return
	 */
	public List<ContactsModel> getAllManagerByTypes(int qid){
		// Returns rows of the room whose contacts_type is 3 or 2. Any other type code is excluded.
		String strSQL = "select * from yc_contacts_Tab where room_id = ? and contacts_type in (3,2) ";
		String[] selectionArgs = new String[] {""+qid};
		return commonQuery(strSQL,selectionArgs);
	}
	public List<ContactsModel> getAllManagerByType(int qid){
		// Selects the same rows as getAllNumbers, but takes the room id as an int, which is turned
		// into a string for binding.
		String strSQL = "select * from yc_contacts_Tab where room_id = ? ";
		String[] selectionArgs = new String[] {""+qid};
		return commonQuery(strSQL,selectionArgs);
	}
	/**
	 * 查询房间按条件
	 * @param qid
	 * @param manerger_type
	 * @return
	 */
	public List<ContactsModel> getAllNumberByQid(int qid,int manerger_type){
		// Both ints are bound as strings, in order: room_id, then the type matched against
		// contacts_type.
		String strSQL = "select * from yc_contacts_Tab where room_id = ? and contacts_type = ?";
		String[] selectionArgs = new String[] {""+qid,""+manerger_type};
		return commonQuery(strSQL,selectionArgs);
	}
	/**
	 * 从列表中获取群成员信息
	 * @param qid
	 * @param uid
	 * @return
	 */
	public ContactsModel getUserMsg(int qid,int  uid){
		String strSQL = "select * from yc_contacts_Tab where room_id = ? and contacts_id = ?";
		String[] selectionArgs = new String[] {""+qid,""+uid};
		// Rows written by save_yc_contacts are one per contact-room pair, so this list normally
		// holds at most one entry.
		List<ContactsModel> list = commonQuery(strSQL,selectionArgs);
		if(list != null && list.size() > 0){
			// With several matches the last row returned wins. No match gives a new blank model,
			// never null.
			return list.get(list.size()-1);
		}else{
			return new ContactsModel();
		}
	}
	
	/**
	 * Runs any SQL with its bind arguments and maps each row to a ContactsModel by column name.
	 * The SQL must return the columns read below. A query error propagates to the caller after
	 * closeDatabase runs in finally.
	 */
	public List<ContactsModel> commonQuery(String sql,String[] selectionArgs){
		List<ContactsModel> list = new ArrayList<ContactsModel>();
		Cursor cursor ;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactsModel bean = new ContactsModel();
					// Several column names differ from the setter names: contacts_icon goes to
					// headicon, contacts_nickName to loginname, contacts_name to username and
					// contacts_localIcon to loaclIcon. This is the reverse of the pairs written in
					// getColumnes.
					bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					bean.setContacts_address(cursor.getString(cursor.getColumnIndex("contacts_address")));
					bean.setContacts_age(cursor.getString(cursor.getColumnIndex("contacts_age")));
					bean.setContacts_join_time(cursor.getString(cursor.getColumnIndex("contacts_join_time")));
					bean.setContacts_headicon(cursor.getString(cursor.getColumnIndex("contacts_icon")));
					bean.setContacts_intro(cursor.getString(cursor.getColumnIndex("contacts_intro")));
					bean.setContacts_level(cursor.getString(cursor.getColumnIndex("contacts_level")));
					bean.setContacts_loginname(cursor.getString(cursor.getColumnIndex("contacts_nickName")));
					bean.setContacts_phonenumber(cursor.getString(cursor.getColumnIndex("contacts_phonenumber")));
					bean.setContacts_remark(cursor.getString(cursor.getColumnIndex("contacts_remark")));
					bean.setContacts_serviceId(cursor.getString(cursor.getColumnIndex("contacts_serviceId")));
					bean.setContacts_sex(cursor.getString(cursor.getColumnIndex("contacts_sex")));
					bean.setContacts_state(cursor.getString(cursor.getColumnIndex("contacts_state")));
					bean.setContacts_type(cursor.getString(cursor.getColumnIndex("contacts_type")));
					bean.setContacts_username(cursor.getString(cursor.getColumnIndex("contacts_name")));
					bean.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
					bean.setRoom_manager_type(cursor.getString(cursor.getColumnIndex("room_manager_type")));
					bean.setRoomIcon(cursor.getString(cursor.getColumnIndex("room_icon")));
					bean.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
					bean.setContacts_id(cursor.getString(cursor.getColumnIndex("contacts_id")));
					bean.setApply_status(cursor.getString(cursor.getColumnIndex("apply_status")));
					bean.setApply_time(cursor.getString(cursor.getColumnIndex("apply_time")));
					bean.setIsgad(cursor.getString(cursor.getColumnIndex("isgad")));
					bean.setIstiren(cursor.getString(cursor.getColumnIndex("istiren")));
					bean.setReceiver_news(cursor.getString(cursor.getColumnIndex("receiver_news")));
					bean.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
					bean.setContact_loaclIcon(cursor.getString(cursor.getColumnIndex("contacts_localIcon")));
					list.add(bean);
				}
			}
			
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return list;
	}	

	/**
	 * 获取其他内容数据值
	 * 
	 * @param contact
	 * @return
	 */
	private ContentValues getColumnes(ContactsModel contact) {
		// Builds the 26 column values used by both insert and update. _id is not included, so
		// writes never set it from the model.
		ContentValues values = new ContentValues();
		values.put("contacts_address",contact.getContacts_address());
		values.put("contacts_age", contact.getContacts_age());
		values.put("contacts_icon", contact.getContacts_headicon());
		values.put("contacts_intro", contact.getContacts_intro());
		values.put("contacts_level", contact.getContacts_level());
		// The model's loginname is stored as contacts_nickName, and the readers copy it back with
		// setContacts_loginname. A renamed column must be changed on both sides.
		values.put("contacts_nickName", contact.getContacts_loginname());
		values.put("contacts_phonenumber", contact.getContacts_phonenumber());
		values.put("contacts_remark", contact.getContacts_remark());
		values.put("contacts_sex", contact.getContacts_sex());
		values.put("contacts_state", contact.getContacts_state());
		values.put("contacts_name", contact.getContacts_username());
		values.put("room_id", contact.getRoomId());
		values.put("room_manager_type", contact.getRoom_manager_type());
		values.put("room_name", contact.getRoomName());
		values.put("contacts_join_time", contact.getContacts_join_time());
		values.put("room_icon", contact.getRoomIcon());
		values.put("contacts_type", contact.getContacts_type());
		values.put("contacts_serviceId", contact.getContacts_serviceId());
		// contacts_id and room_id are written here as well. That is why updateContacts can also
		// change a row's own keys.
		values.put("contacts_id", contact.getContacts_id());
		values.put("apply_time", contact.getApply_time());
		values.put("apply_status", contact.getApply_status());
		values.put("isgad", contact.getIsgad());
		values.put("istiren", contact.getIstiren());
		values.put("receiver_news", contact.getReceiver_news());
		values.put("pinyin", contact.getPinyin());
		values.put("contacts_localIcon", contact.getContact_loaclIcon());
		return values;
	}
}
