package com.yc.ai.mine.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.mine.bean.TalkOffLineMsgs;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线消息提示
 */
public class TalkOffLineMsgManager {
	private static final String tag = "TalkOffLineMsgManager";
	private static TalkOffLineMsgManager manager;
	private boolean isCheck = false;
	private CommonDBManager mDBManager;
	
	public TalkOffLineMsgManager(Context context) {
		// The shared CommonDBManager owns the connection. Every method here opens it and closes it
		// again in the same call.
		mDBManager = CommonDBManager.getInstance();
	}

	/**静态方法返回对象*/
	public synchronized static TalkOffLineMsgManager getInstace(Context context){
		if (manager == null) {
			manager = new TalkOffLineMsgManager(context);
		}
		return manager;
	}
	
	/**
	 * Inserts a new row every time, with no duplicate check. insert returns -1 on failure. uid is
	 * not used.
	 */
	public synchronized long save_Off_Talk_LineMsg(TalkOffLineMsgs model, int uid) {
		long result = -1;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			ContentValues values = new ContentValues();
			values = getColumnes(model);
			// db is already typed as SQLiteDatabase, so the instrumented path is always taken
			// whenever db is not null.
			if (db instanceof SQLiteDatabase) {
				result = NBSSQLiteInstrumentation.insert(db,	"mine_talk_tab", null,	values);
			} else {
				result = db.insert("mine_talk_tab", null,	values);
			}
			Log.e(tag, "results====" + result);
		} finally {
			// closeDatabase runs even when the insert throws. Each openDatabase must be paired
			// with exactly one close.
			mDBManager.closeDatabase();
		}
		return result;
	}

	public synchronized long saveTalkMsg(TalkOffLineMsgs model, int userId) {
		long ret = -1;
		ContentValues values = new ContentValues();
		values = getColumnes(model);
		String qid = model.getQid();
		String types = model.getTypes();

		Log.d(tag, "saveTalks=----" + values);
		SQLiteDatabase db = null;
		try {
			// An empty or null type saves nothing, and the method then returns -1.
			if (!TextUtils.isEmpty(model.getTypes())) {
				// This branch and the final else insert through save_Off_Talk_LineMsg, whose
				// result is dropped, so ret stays -1 on these paths even when the row is written.
				if (model.getTypes().equals(Integer.toString(1813))) {
					save_Off_Talk_LineMsg(model, userId);
				} else if (model.getTypes().equals(Integer.toString(2000))
						|| model.getTypes().equals(Integer.toString(3008))
						|| model.getTypes().equals(Integer.toString(1816))) {
					// Update-or-insert: this account's row that already matches qid and type is
					// updated in place; otherwise a new row is inserted. Integer.parseInt throws
					// NumberFormatException if the type is not numeric, but the equals checks
					// above only let numeric strings reach here.
					List<TalkOffLineMsgs> msg = getTalkOffTypes(qid, Integer.parseInt(types));
					if (msg != null && msg.size() > 0) {
						updateTalkOffLineMsg(model);
					} else {
						db = mDBManager.openDatabase();
						if (db instanceof SQLiteDatabase) {
							ret = NBSSQLiteInstrumentation.insert(db,	"mine_talk_tab", null,	values);
						} else {
							ret = db.insert("mine_talk_tab", null,	values);
						}
					}
				} else if (model.getTypes().equals(Integer.toString(1213)) || model.getTypes().equals(Integer.toString(1212))) {
					// Same update-or-insert rule, but the lookup groups by type instead of qid and
					// matches any account's row.
					List<TalkOffLineMsgs> msg = getOffLineMsgForTypes(qid, Integer.parseInt(types));
					if (msg != null && msg.size() > 0) {
						updateTalkOffLineMsg(model);
					} else {
						// This opens the database once more before save_Off_Talk_LineMsg opens and
						// closes it itself. The finally block below then closes it a second time,
						// so CommonDBManager's open and close calls must stay balanced.
						db = mDBManager.openDatabase();
						save_Off_Talk_LineMsg(model, userId);
					}
				} else if (model.getTypes().equals(Integer.toString(10000))) {
					List<TalkOffLineMsgs> msg = getOffLineMsgForTypes(qid, Integer.parseInt(types));
					if (msg != null && msg.size() > 0) {
						updateTalkOffLineMsg(model);
					} else {
						db = mDBManager.openDatabase();
						if (db instanceof SQLiteDatabase) {
							ret = NBSSQLiteInstrumentation.insert(db,	"mine_talk_tab", null,	values);
						} else {
							ret = db.insert("mine_talk_tab", null,	values);
						}
					}
				} else {
					save_Off_Talk_LineMsg(model, userId);
				}
			}
		} finally {
			// The database is closed only if this method opened it. Branches that delegate to
			// other methods leave db null, because those methods close what they open.
			if (db != null) {
				mDBManager.closeDatabase();
			}
		}
		return ret;
	}

	/**
	 * Each element is saved by a plain insert, with no update-or-insert check. The return value is
	 * the result of the last insert only, or 1 when the list is null or empty.
	 */
	public synchronized long saveTalkMsg(List<TalkOffLineMsgs> listMsgs, int userId) {
		long ret = 1;
		if (listMsgs != null) {
			for (int i = 0; i < listMsgs.size(); i++) {
				ret = saveReceveMsg(listMsgs.get(i), userId);
				Log.d(tag, "ret" + ret);
			}
		}
		return ret;
	}

	public synchronized long saveReceveMsg(TalkOffLineMsgs model, int uid) {
		long ret = -1;
		ContentValues values = new ContentValues();
		values = getColumnes(model);
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			if (db instanceof SQLiteDatabase) {
				ret = NBSSQLiteInstrumentation.insert(db,	"mine_talk_tab", null,	values);
			} else {
				ret = db.insert("mine_talk_tab", null,	values);
			}
		} finally {
			mDBManager.closeDatabase();
		}
		return ret;
	}

	/** @description 更新离线消息
	 * @param model
	 * @return*/
	public synchronized long updateTalkOffLineMsg(TalkOffLineMsgs model) {
		ContentValues initValues = new ContentValues();
		long rowIndex = -1;
		String where = "";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			initValues = getColumnes(model);
			// Both branches filter on qid, type and the owner (userId). When qid is empty but receiver is
			// set, the filter compares against an empty qid rather than the receiver. When both
			// are empty, nothing is written and -1 is returned.
			if (!TextUtils.isEmpty(model.getQid())) {
				where = "qid=? and  type = ? and userId = ?";
				// The "" + prefix turns a null field into the text "null", so a null qid or type
				// matches the literal string and never SQL NULL.
				String[] whereArgs = { "" + model.getQid(), "" + model.getTypes(), "" + model.getUserId() };
				if (db instanceof SQLiteDatabase) {
					// Despite its name, rowIndex holds the number of rows updated, not a row id.
					rowIndex = NBSSQLiteInstrumentation.update(db,	"mine_talk_tab", initValues, where, whereArgs);
				} else {
					rowIndex = db.update("mine_talk_tab", initValues, where, whereArgs);
				}

			}else if (!TextUtils.isEmpty(model.getReceiver())) {
				where = "qid=? and  type = ? and userId = ?";
				String[] whereArgs = { "" + model.getQid(), "" + model.getTypes(), "" + model.getUserId() };
				if (db instanceof SQLiteDatabase) {
					rowIndex = NBSSQLiteInstrumentation.update(db,	"mine_talk_tab", initValues, where, whereArgs);
				} else {
					rowIndex = db.update("mine_talk_tab", initValues,where, whereArgs);
				}
			}
		} finally {
			mDBManager.closeDatabase();
		}
		return rowIndex;
	}

	public synchronized void updateContentByGGMsg(TalkOffLineMsgs model) {
		Object[] params = new Object[] { model.getTitle(), model.getCreateTime(),
				model.getNums(), model.getQid(), model.getTypes() };
		String strSQL = "update mine_talk_tab set title = ?, createtime = ?, tNums = ? where qid = ? and type = ? ";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL, params);
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/** @description 更新未读消息的条数
	 * @param models
	 * @return*/
	public synchronized void updateTalkOffLineNumsCount(TalkOffLineMsgs models) {
		// Resets the count on every row the user owns, across all types.
		String sql = "update mine_talk_tab set tNums = ? where userId = ?";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(sql, new Object[] { models.getNums(),
					models.getUserId() });

		} finally {
			mDBManager.closeDatabase();
		}
	}
	
	public synchronized void updateTalkOffLineTimes(TalkOffLineMsgs model) {
	}

	public synchronized void updateGGOffLineNums(TalkOffLineMsgs models) {
		String sql = "update mine_talk_tab set tNums = ? where userId = ? and msgTypes = ?";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(sql, new Object[] { models.getNums(),models.getUserId(), models.getMsgTypes() });
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/** @description 修改未读消息的数目
	 * @return*/
	public void updateNoReadMsg(String nums, String qid, String eventype) {
		String strSQL = "update mine_talk_tab set tNums = ? where qid = ? and type = ? and userId = ?";
		try {
			Object[] obj = new Object[] { nums, qid, eventype, "" + UILApplication.getInstance().getUid() };
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL, obj);

		} finally {
			mDBManager.closeDatabase();
		}
	}

	/** @description 更新消息的数目、查看状态和所属用户
	 * @return*/
	public void updateAcceptMsgState(String nums, String checked,
			String userId, String qid, String eventype) {
		Log.e(tag, "nums====" + nums + "qid=====" + qid + "eventype=======" + eventype + "checked======" + checked);
		// The row's owner, userId, is rewritten by this update as well as its count and checked
		// state.
		String strSQL = "update mine_talk_tab set tNums = ?, checked = ?, userId = ? where qid = ? and type = ? and userId = ?";
		try {
			Object[] obj = new Object[] { nums, checked, userId, qid, eventype, "" + UILApplication.getInstance().getUid() };
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL, obj);
			
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/** @description 按uid更新消息的数目、查看状态和所属用户
	 * @return*/
	public void updateTYMsgState(String nums, String checked,
			String userId, String qid, String eventype, String uid) {
		Log.e(tag, "nums====" + nums + "qid=====" + qid + "eventype=======" + eventype + "checked======" + checked);
		String strSQL = "update mine_talk_tab set tNums = ?, checked = ?, userId = ? where qid = ? and type = ? and uid = ? and userId = ?";
		try {
			Object[] obj = new Object[] { nums, checked, userId, qid, eventype, uid, "" + UILApplication.getInstance().getUid() };
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL, obj);

		} finally {
			mDBManager.closeDatabase();
		}
	}
	
	/** @description 修改未读消息的条数（一对一）
	 * @return*/
	public void updateNoReadMsgForOneToOne(String num, String senderId) {
		try {
			// senderId is matched against qid, in the account's own one-to-one rows (2000).
			String strSQL = "update mine_talk_tab set tNums = ? where qid = ? and type = ? and userId = ?";
			Object[] obj = new Object[] { num, senderId, "2000", "" + UILApplication.getInstance().getUid() };
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL, obj);

		} finally {
			mDBManager.closeDatabase();
		}
	}

	public synchronized void updateSLUname(TalkOffLineMsgs msgs) {
		try {
			// Rows are matched by createTime and userId, but the value bound for userId comes from
			// getUid.
			String strSQL = "update mine_talk_tab set uname = ? where createTime = ? and userId = ?";
			SQLiteDatabase db = mDBManager.openDatabase();
			db.execSQL(strSQL, new Object[] { msgs.getUname(), msgs.getCreateTime(), msgs.getUid()});

		} finally {
			mDBManager.closeDatabase();
		}
	}

	/**更新接诊中处方的数目通知*/
	public synchronized void updateTalkOffLineTidNumsCount(
			TalkOffLineMsgs models) {
		// This is also opened outside a try block, so an exception before the last line leaves the
		// database open. A null type throws NullPointerException.
		SQLiteDatabase db = mDBManager.openDatabase();

		if (models.getTypes().equals(Integer.toString(3008))) {
			String sql = "update mine_talk_tab set tNums = ? where userId = ? and qid = ?";
			// tId is matched against the qid column, not the tid column.
			db.execSQL(sql, new Object[] { models.getNums(),models.getUserId(), models.gettId() });
		} else if (models.getTypes().equals(Integer.toString(2000))) {
			String sql = "update mine_talk_tab set tNums = ? where userId = ? and qid = ?";
			db.execSQL(sql, new Object[] { models.getNums(),
					models.getUserId(), models.gettId() });
		} else {
			String sql = "update mine_talk_tab set checked = ? where userId = ? and qid = ?";
			// Every argument is bound as text, including checked.
			Object[] args = new Object[] { "" + models.getIsChecked(), "" + models.getUserId(), "" + models.gettId() };
			Log.d("sql", "sql= " + sql);
			if (db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.execSQL(db, sql, args);
			} else {
				db.execSQL(sql, args);
			}
		}
		mDBManager.closeDatabase();
	}

	public synchronized int getCountNumsForUid(String userId) {
		int results = 0;
		Cursor cursor = null;
		// The count is forced to 0 only when external storage is not mounted and isCheck is set.
		// isCheck starts false and nothing here changes it, so the query always runs.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && isCheck) {
			results = 0;
		} else {
			try {
				// Rows are grouped by qid and type, so each conversation of each type adds its
				// tNums once even when several rows share that pair. The listed types are left out
				// of the total. With rows (qid 5, type 2000, tNums 3) and (qid 7, type 3008, tNums
				// 2), the result is 5.
				String sql = "select sum(tNums) from (select tNums,min(qid)  mqid from mine_talk_tab where userId = ? and [type] not in(1813,1512,1212,1213,1816,2) group by qid,type )";
				SQLiteDatabase database = mDBManager.openDatabase();
				if (database instanceof SQLiteDatabase) {
					cursor = NBSSQLiteInstrumentation.rawQuery(database, sql, new String[] { "" + userId });
				} else {
					cursor = database.rawQuery(sql, new String[] { "" + userId });
				}
				if (cursor.moveToNext()) {
					// sum() over no rows yields SQL NULL, and getInt reads that as 0, so an empty
					// table gives 0 rather than an error.
					results = cursor.getInt(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				mDBManager.closeDatabase();
			}
		}
		return results;
	}

	public synchronized int getEnjoyNumsForTypes(String userId, String type) {
		int results = 0;
		Cursor cursor = null;
		try {
			// Grouped by qid only, so rows of one type with the same qid add their tNums once.
			String sql = "select sum(tNums) from (select tNums,min(qid)  mqid from mine_talk_tab where userId = ? and type = ? group by qid)";
			SQLiteDatabase database = mDBManager.openDatabase();

			if (database instanceof SQLiteDatabase) {
				cursor = NBSSQLiteInstrumentation.rawQuery(database, sql, new String[] { "" + userId, type });
			} else {
				cursor = database.rawQuery(sql, new String[] { "" + userId, type });
			}
			if (cursor.moveToNext()) {
				results = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mDBManager.closeDatabase();
		}
		return results;
	}

	/** @description 更新未读消息(一对一)
	 * @param model
	 * @return*/
	public synchronized long updateTalkOffLineMsgById(TalkOffLineMsgs model) {
		ContentValues initValues = new ContentValues();
		long rowIndex = -1;
		String where = "";
		// No try/finally here: any exception between this open and the close below skips
		// closeDatabase.
		SQLiteDatabase db = mDBManager.openDatabase();
		initValues = getColumnes(model);
		if (!TextUtils.isEmpty(model.getQid())) {
			where = "qid=?";
			String[] whereArgs = { model.getQid() };
			int updated;
			if (db instanceof SQLiteDatabase) {
				updated = NBSSQLiteInstrumentation.update(db,	"mine_talk_tab", initValues, where, whereArgs);
			} else {
				updated = db.update("mine_talk_tab", initValues, where, whereArgs);
			}
			if (updated > 0) {
				// On success this returns the qid parsed as an int, not a row count. A qid that is
				// not numeric throws NumberFormatException. Note that the database is closed
				// without a finally block, so an exception here leaves it open.
				rowIndex = Integer.parseInt(model.getQid());
			}
		} else if (!TextUtils.isEmpty(model.getSender())) {
			where = "sender=?";
			String[] whereArgs = { model.getSender() };
			int updated;
			if (db instanceof SQLiteDatabase) {
				updated = NBSSQLiteInstrumentation.update(db,	"mine_talk_tab", initValues, where, whereArgs);
			} else {
				updated = db.update("mine_talk_tab", initValues, where, whereArgs);
			}
			if (updated > 0) {
				rowIndex = Integer.parseInt(model.getSender());
			}
		}
		mDBManager.closeDatabase();
		return rowIndex;
	}

	public synchronized void updateLastTimes(TalkOffLineMsgs model) {
	}

	/**
	 * @description 删除某一条消息
	 * @param msg_id
	 * @param userId
	 * @return
	 */
	public synchronized int delOffLineMsg(int msg_id, int userId) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String where = "_id = ? and userId = ?";
			String[] clauseArgs = { "" + msg_id, "" + userId };
			if (db instanceof SQLiteDatabase) {
				// Returns the number of rows deleted, which is 0 when msg_id does not belong to
				// userId.
				return NBSSQLiteInstrumentation.delete(db,	"mine_talk_tab", where,clauseArgs);
			}
			return db.delete("mine_talk_tab", where, clauseArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}
	
	public synchronized void delQianyanDoctorMsg(String qid, String type) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String strSQL = "delete from mine_talk_tab where qid = ? and type = ? ";
			db.execSQL(strSQL, new String[] { "" + qid, "" + type });

		} finally {
			mDBManager.closeDatabase();
		}
	}
	
	public synchronized void delGGOrWarningMsg(String qid) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			// The parameter named qid is bound to userId, so this removes all rows of the listed
			// types for that user.
			String strSQL = "delete from mine_talk_tab where userId = ? and  type in (1212,1213,1512)";
			db.execSQL(strSQL, new String[] { "" + qid });

		} finally {
			mDBManager.closeDatabase();
		}
	}

	/** @description 根据qid和userId删除离线消息
	 * @param qid
	 * @param userId
	 * @return*/
	public synchronized int delOffLinesByQid(String qid, int userId) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String where = "qid = ? and userId = ?";

			String[] clauseArgs = { "" + qid, "" + userId };
			if (db instanceof SQLiteDatabase) {
				return NBSSQLiteInstrumentation.delete(db,"mine_talk_tab", where,clauseArgs);
			}
			return db.delete("mine_talk_tab", where, clauseArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}

	// 根据用户和消息类型删除离线消息
	public synchronized int delGGOrCommentMsgByUid(int uid, int type) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String where = "userId = ? and type = ?";

			String[] clauseArgs = { "" + uid, "" + type };

			if (db instanceof SQLiteDatabase) {
				return NBSSQLiteInstrumentation.delete(db,	"mine_talk_tab", where, clauseArgs);
			}
			return db.delete("mine_talk_tab", where, clauseArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/** @description 根据接收者和uid删除离线消息
	 * @param qid
	 * @param uid
	 * @return*/
	public synchronized int delOffLineByUid(int qid, int uid) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String where = "receiver = ? and uid = ?";
			String[] clauseArgs = { "" + qid, "" + uid };
			if (db instanceof SQLiteDatabase) {
				return NBSSQLiteInstrumentation.delete(db,	"mine_talk_tab", where,clauseArgs);
			}
			return db.delete("mine_talk_tab", where, clauseArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/** @description 根据qid、消息类型和uid删除离线消息
	 * @param qid
	 * @param type
	 *            消息类型
	 * @param uid
	 * @return*/
	public synchronized void delOffLineByType(String qid, String type,String uid) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String strSQL = "delete from mine_talk_tab where qid = ? and type = ? and uid = ? ";
			
			db.execSQL(strSQL, new String[] { "" + qid, "" + type , ""+ uid});
			
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/** @description 根据接收者、uid和消息类型删除离线消息
	 * @param qid
	 * @param uid
	 * @param type
	 * @return*/
	public synchronized int delOffLineByUidOrTypes(int qid, int uid, int type) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String where = "receiver = ? and uid = ? and type = ?";
			String[] clauseArgs = { "" + qid, "" + uid, "" + type };
			if (db instanceof SQLiteDatabase) {
				return NBSSQLiteInstrumentation.delete(db,
						"mine_talk_tab",
						where, clauseArgs);
			}
			return db.delete(
					"mine_talk_tab", where,
					clauseArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}

	public synchronized int delOffLineBySenderOrTypes(int qid, int senderId,
			int type) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			String where = "receiver = ? and sender = ? and type = ?";
			String[] clauseArgs = { "" + qid, "" + senderId, "" + type };
			if (db instanceof SQLiteDatabase) {
				return NBSSQLiteInstrumentation.delete(db,
						"mine_talk_tab",
						where, clauseArgs);
			}
			return db.delete(
					"mine_talk_tab", where,
					clauseArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/** @description 清除未读消息
	 * @param qid
	 * @param userId
	 * @param types
	 * @return*/
	public synchronized int deleteReadMsgByTypes(int qid, int userId, int types) {
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			// The third argument, types, is bound to userId, and userId is bound to uid. The
			// caller must pass values in that order to match rows.
			String where = "qid = ? and uid = ? and userId = ?";
			String[] clauseArgs = { "" + qid, "" + userId, "" + types };

			if (db instanceof SQLiteDatabase) {
				return NBSSQLiteInstrumentation.delete(db,	"mine_talk_tab", where,clauseArgs);
			}
			return db.delete("mine_talk_tab", where, clauseArgs);
		} finally {
			mDBManager.closeDatabase();
		}
	}

	/**
	 * @description 得到全部的未读离线消息
	 * @return
	 */
	public List<TalkOffLineMsgs> getTalkOffLineMsg(String userId) {
		// A null or empty userId returns null instead of an empty list, so callers must check for
		// null.
		if (StringUtil.empty(userId)) {
			return null;
		}
		String strSQL = "select * from mine_talk_tab where userId = ? order by type desc";

		return commonQuery(strSQL, new String[] { userId });
	}

	public List<TalkOffLineMsgs> getTalkOffLineMsgByUid(String userId) {
		if (StringUtil.empty(userId)) {
			return null;
		}
		// SQLite returns one arbitrary row per qid and type group, so the mapped fields come from
		// any row in the group. The extra count column is never read by commonQuery.
		String strSQL = "select *, count(distinct qid) from mine_talk_tab where userId = ?  group by qid,type order by createTime desc";
		return commonQuery(strSQL, new String[] { userId });
	}

	public List<TalkOffLineMsgs> getTalkNums(String userId, String qid, String types) {
		String strSQL = "select *, count(distinct qid) from mine_talk_tab where userId = ?  and qid = ? and type = ? group by qid,type order by createTime desc";
		return commonQuery(strSQL, new String[] { userId, qid, types });
	}

	public List<TalkOffLineMsgs> getEnjoysMsg(String userId, String types) {
		if (StringUtil.empty(userId)) {
			return null;
		}
		// Grouped by uid, so one row is returned per sender for this type.
		String strSQL = "select *, count(distinct uid) from mine_talk_tab where userId = ? and type = ?  group by uid,type order by createTime desc";
		return commonQuery(strSQL, new String[] { userId, types });
	}

	public List<TalkOffLineMsgs> getQianyanMsg(String userId, String types) {
		if (StringUtil.empty(userId)) {
			return null;
		}
		// Grouped by userId and type, so at most one row is returned.
		String strSQL = "select *, count(distinct qid) from mine_talk_tab where userId = ? and type = ?  group by userId,type order by createTime desc";
		return commonQuery(strSQL, new String[] { "" + userId, "" + types });
	}

	public List<TalkOffLineMsgs> getTalkOffLineGGMsg(String userId, int types) {
		if (StringUtil.empty(userId)) {
			return null;
		}
		String strSQL = "select * from  mine_talk_tab where userId = ? and type = ?";
		return commonQuery(strSQL, new String[] { userId, "" + types });
	}

	/**
	 * @description 得到全部的未读离线消息的总条数
	 * @return
	 */
	public int getTalkOffLineMsgNums(String userId) {
		int count = 0;
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			Cursor cursor = null;
			if (db instanceof SQLiteDatabase) {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,	"select tNums from mine_talk_tab", null);
			} else {
				cursor = db.rawQuery("select tNums from mine_talk_tab", null);
			}
			// Only the first row's tNums is read, in table order, not a sum over all rows. An
			// empty table gives 0.
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);

			}
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return count;
	}

	/**
	 * @description 根据qid查找type类型的未读消息
	 * @param qid
	 * @param types
	 * @return
	 */
	public List<TalkOffLineMsgs> getTalkOffTypes(String qid, int types) {
			// Grouped by qid within a single qid, so at most one row comes back. It serves as an
			// existence check in saveTalkMsg.
			String strSQL = " select * from (select *,min(qid)  mqid from mine_talk_tab where qid = ? and type = ? and userId = ? group by qid)";
			return commonQuery(strSQL, new String[] { "" + qid, "" + types, "" + UILApplication.getInstance().getUid() });
	}

	public List<TalkOffLineMsgs> getOneToOneMsgs(String qid, String receiverId, int types) {
		String strSQL = "select * from (select *,min(qid)  mqid from mine_talk_tab where qid = ? and receiver = ? and type = ? group by qid)";
		return commonQuery(strSQL, new String[] { "" + qid, "" + receiverId, "" + types });
	}

	public List<TalkOffLineMsgs> getOffLineMsgForTypes(String qid, int types) {
		String strSQL = " select * from (select *,min(type)  mqid from mine_talk_tab where qid = ? and type = ? group by type)";
		return commonQuery(strSQL, new String[] { "" + qid, "" + types });
	}
	
	public List<TalkOffLineMsgs> getAcceptOrEnjoyOffTypes(String qid, int types, int uid) {
		String strSQL = " select * from (select *,min(qid)  mqid from mine_talk_tab where qid = ? and type = ? and uid = ? group by qid)";
		return commonQuery(strSQL, new String[] { "" + qid, "" + types, "" + uid });
	}

	public List<TalkOffLineMsgs> getTalkOffTypesByUserIds(String qid, int types, int userIds) {
		// userIds is accepted but never used in the filter, so unlike getTalkOffTypes this
		// matches every account's rows.
		String strSQL = " select * from (select *,min(qid)  mqid from mine_talk_tab where qid = ? and type = ? group by qid)";
		return commonQuery(strSQL, new String[] { "" + qid, "" + types });
	}

	/**
	 * @description 根据qid得到其通知条数
	 * @param qid
	 * @return
	 */
	public List<TalkOffLineMsgs> getTalkOffLineNumsByQid(String qid) {
		String strSQL = " select * from (select *,min(qid)  mqid from mine_talk_tab where qid = ?  group by qid)";
		return commonQuery(strSQL, new String[] { "" + qid });
	}

	/**
	 * @description 根据qid和userId得到离线消息
	 * @return
	 */
	public List<TalkOffLineMsgs> getTalkOffRoomByUID(String qid, String uid) {
		String strSQL = "select * from mine_talk_tab where qid = ? and userId = ? ";
		return commonQuery(strSQL, new String[] { "" + qid, "" + uid });

	}

	/**
	 * @description 最近消息（一对一）
	 * @param senderId
	 * @param receiverId
	 * @param type
	 * @return
	 */
	public synchronized List<TalkOffLineMsgs> getOneToOneMsg(String senderId, String receiverId, String type) {
		String strSQL = "select * from mine_talk_tab where sender = ? and type = ? and receiver= ? ";
		List<TalkOffLineMsgs> list = commonQuery(strSQL, new String[] { "" + senderId, "" + type, "" + receiverId });

		return list;
	}

	/**
	 * @description 消息记录
	 */
	public TalkOffLineMsgs getCountNums(String userId) {
		String strSQL = "select * from mine_talk_tab where userId = ? ";
		List<TalkOffLineMsgs> list = commonQuery(strSQL, new String[] { "" + userId });
		if (list != null && list.size() > 0) {
			// Returns the last row in the order the query gives back, which has no ORDER BY.
			return list.get(list.size() - 1);
		} else {
			return null;
		}
	}

	public int getCount(String userId) {
		int count = 0;
		String sql = "select tNums from mine_talk_tab where userId = ?";
		try {
			SQLiteDatabase db = mDBManager.openDatabase();
			Cursor cursor = null;

			if (db instanceof SQLiteDatabase) {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,	sql, new String[] { "" + userId });
			} else {
				cursor = db.rawQuery(sql, new String[] { "" + userId });
			}

			// Only the first matching row's tNums is returned, not a total.
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}
		return count;

	}

	/**装配离线消息实体*/
	private ContentValues getColumnes(TalkOffLineMsgs msgModel) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("title", msgModel.getTitle());// 标题
		initialValues.put("image", msgModel.getImage());// 头像
		initialValues.put("tNums", msgModel.getNums());// 未读消息数目
		initialValues.put("tLastTime",	msgModel.getLastTime());// 最后时间
		initialValues.put("type",msgModel.getTypes());// 消息类型
		initialValues.put("uid",msgModel.getUid());
		initialValues.put("uname",msgModel.getUname());// 名称
		initialValues.put("qid",msgModel.getQid());// Qid
		initialValues.put("buid",msgModel.getBuid());
		initialValues.put("sender",msgModel.getSender());// 发送者
		initialValues.put("receiver",msgModel.getReceiver());// 接收者
		initialValues.put("createTime",msgModel.getCreateTime());// 创建时间
		initialValues.put("userId",	msgModel.getUserId());// 所属User
		initialValues.put("tid",msgModel.gettId());
		initialValues.put("checked", msgModel.getIsChecked());//是否查看过或接诊
		initialValues.put("msgTypes",msgModel.getMsgTypes());//消息类型
		initialValues.put("msgData",msgModel.getMsgData());//消息数据
		return initialValues;
	}

	public List<TalkOffLineMsgs> commonQuery(String sql, String[] selectionArgs) {
		// A non-null list is returned even when nothing matches, unless an exception is thrown
		// first.
		List<TalkOffLineMsgs> list = null;
		try {
			list = new ArrayList<TalkOffLineMsgs>();
			SQLiteDatabase db = mDBManager.openDatabase();
			Cursor cursor = null;

			if (db instanceof SQLiteDatabase) {
				cursor = NBSSQLiteInstrumentation.rawQuery(db,	sql, selectionArgs);
			} else {
				cursor = db.rawQuery(sql, selectionArgs);
			}
			// getColumnIndex returns -1 for a column that is not in the result, and the getter
			// then throws. Every query passed here must therefore select all mapped columns, which
			// the select * forms do.
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					TalkOffLineMsgs model = new TalkOffLineMsgs();
					model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					model.setBuid(cursor.getString(cursor.getColumnIndex("buid")));
					model.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
					model.setImage(cursor.getString(cursor.getColumnIndex("image")));
					model.setLastTime(cursor.getString(cursor.getColumnIndex("tLastTime")));
					model.setNums(cursor.getString(cursor.getColumnIndex("tNums")));
					model.setQid(cursor.getString(cursor.getColumnIndex("qid")));
					model.setReceiver(cursor.getString(cursor.getColumnIndex("receiver")));
					model.setSender(cursor.getString(cursor.getColumnIndex("sender")));
					model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					model.setTypes(cursor.getString(cursor.getColumnIndex("type")));
					model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
					model.setUname(cursor.getString(cursor.getColumnIndex("uname")));
					model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
					model.settId(cursor.getString(cursor.getColumnIndex("tid")));
					// checked is read as an int, but some updates write it as text; SQLite column
					// affinity decides how it comes back.
					model.setIsChecked(cursor.getInt(cursor.getColumnIndex("checked")));
					model.setMsgTypes(cursor.getString(cursor.getColumnIndex("msgTypes")));
					model.setMsgData(cursor.getString(cursor.getColumnIndex("msgData")));

					list.add(model);
				}
			}
			cursor.close();
		} finally {
			mDBManager.closeDatabase();
		}

		return list;
	}

}
