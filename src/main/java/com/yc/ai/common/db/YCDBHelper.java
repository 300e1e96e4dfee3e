/*
 * Opens the app's single SQLite database at a path from FileUtils and keeps one helper per process
 * through getInstance, which DBManager calls. A new database gets every table from createTable,
 * which fetches each CREATE statement from the owning module's manager class and runs it. An
 * existing database with a lower version runs the scripts listed by initScriptList instead. The
 * open methods are synchronized, so the first open, which may create or upgrade, finishes before
 * another caller gets the database.
 */
package com.yc.ai.common.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.db.upgrade.IDBScriptUpgrade;
import com.yc.ai.common.db.upgrade.Version10Upgrade;
import com.yc.ai.common.db.upgrade.Version11Upgrade;
import com.yc.ai.common.db.upgrade.Version12Upgrade;
import com.yc.ai.common.db.upgrade.Version13Upgrade;
import com.yc.ai.common.db.upgrade.Version14Upgrade;
import com.yc.ai.common.db.upgrade.Version15Upgrade;
import com.yc.ai.common.db.upgrade.Version16Upgrade;
import com.yc.ai.common.db.upgrade.Version2Upgrade;
import com.yc.ai.common.db.upgrade.Version3Upgrade;
import com.yc.ai.common.db.upgrade.Version4Upgrade;
import com.yc.ai.common.db.upgrade.Version5Upgrade;
import com.yc.ai.common.db.upgrade.Version6Upgrade;
import com.yc.ai.common.db.upgrade.Version7Upgrade;
import com.yc.ai.common.db.upgrade.Version8Upgrade;
import com.yc.ai.common.db.upgrade.Version9Upgrade;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.db.table.YCTableCreateManager;
import com.yc.ai.hq.db.HQDBDataCacheManager;
import com.yc.ai.hq.db.HQDBStockSearchHisoryManager;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.mine.db.MineOffLineMsgCreateManager;
import com.yc.ai.start.db.UserDBManager;
import com.yc.ai.topic.db.TopicDbManager;

import java.util.ArrayList;
import java.util.List;

public class YCDBHelper extends SQLiteOpenHelper {

	private static final String tag = YCDBHelper.class.getSimpleName();

	/**
	 * Must equal the highest script version in initScriptList: raising it without adding a
	 * matching upgrade script leaves existing installs with no new statements to run. It is read
	 * when the single instance is built, so later changes to this field have no effect on that
	 * instance.
	 */
	public static int VERSION = 16;

	/**
	 * Used as the database file name given to FileUtils.getDBPath, not as a table name; changing
	 * it opens a different, empty database.
	 */
	public static String TAB_NAME = "yc_group_chat_db";

	private static YCDBHelper instance;

	private static String TAG = "YCDBHelper";

	/** 各版本的升级脚本，按版本从低到高 */
	private List<IDBScriptUpgrade> mScriptList = new ArrayList<IDBScriptUpgrade>();

	private YCDBHelper(Context context) {
		// The file path comes from FileUtils rather than the default database directory; VERSION
		// decides whether onCreate, onUpgrade or the downgrade path runs.
		super(context, FileUtils.getDBPath(context, TAB_NAME), null, VERSION);
		// The script list is filled before any open, since the SQLiteOpenHelper constructor does
		// not open the database. onUpgrade only runs later, on getWritableDatabase or
		// getReadableDatabase.
		initScriptList();
	}

	/**
	 * Synchronized so two threads calling at the same first moment still build one helper; the
	 * Context of that first call is the one the helper keeps.
	 */
	public static synchronized YCDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new YCDBHelper(context);
		}
		return instance;
	}

	/**
	 * Scripts run in list order, so keep them ascending by version, because later scripts may
	 * depend on tables or columns from earlier ones. Which scripts run is decided by getVersion,
	 * not by list position.
	 */
	private void initScriptList() {
		mScriptList.add(new Version2Upgrade());
		mScriptList.add(new Version3Upgrade());
		mScriptList.add(new Version4Upgrade());
		mScriptList.add(new Version5Upgrade());
		mScriptList.add(new Version6Upgrade());
		mScriptList.add(new Version7Upgrade());
		mScriptList.add(new Version8Upgrade());
		mScriptList.add(new Version9Upgrade());
		mScriptList.add(new Version10Upgrade());
		mScriptList.add(new Version11Upgrade());
		mScriptList.add(new Version12Upgrade());
		mScriptList.add(new Version13Upgrade());
		mScriptList.add(new Version14Upgrade());
		mScriptList.add(new Version15Upgrade());
		mScriptList.add(new Version16Upgrade());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only a brand-new database reaches this, so createTable must hold the full current
		// schema. Any table added there must also be added by an upgrade script for existing
		// installs.
		createTable(db);
	}

	/**
	 * Runs, in version order, the statements of every script above oldVersion up to newVersion. A
	 * table created by an earlier script already has the columns that later scripts add (create
	 * statements are the current ones), so a statement that fails is logged and the upgrade goes on.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (IDBScriptUpgrade script : mScriptList) {
			// Example: stored version 13 and VERSION 16 run the scripts for 14, 15 and 16 and skip
			// 2 through 13.
			if (script.getVersion() > oldVersion && script.getVersion() <= newVersion) {
				for (String sql : script.getUpgradeSQL()) {
					try {
						// Statements go through NBSSQLiteInstrumentation.execSQL so the tracing
						// agent records them, the same route createTable uses.
						NBSSQLiteInstrumentation.execSQL(db, sql);
					} catch (SQLException e) {
						LogUtils.d(tag, "upgrade to " + script.getVersion() + ": " + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * onDowngrade was added to SQLiteOpenHelper in API level 11, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.d(tag, "onDowngrade oldVersion = " + oldVersion + ",newVersion = " + newVersion + ",VERSION = " + VERSION);
		// Branches on the target version: 0 recreates through onCreate, a lower target goes to the
		// base class, and an equal or higher one reruns onUpgrade for that range.
		if (newVersion == 0) {// newVersion为0时重建所有表
			onCreate(db);
		} else if (oldVersion > newVersion) {
			super.onDowngrade(db, oldVersion, newVersion);
		} else {
			onUpgrade(db, oldVersion, newVersion);
		}
		super.onDowngrade(db, oldVersion, newVersion);
	}

	/************************** 创建表始 *********************************************/
	public void createTable(SQLiteDatabase db) {
		// An exception from any statement below stops onCreate. The open helper runs onCreate in a
		// transaction, so none of the tables are kept and the next open tries again.
		String createContactsMessageTabSql = YCTableCreateManager
				.yc_contactsMessageTab();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createContactsMessageTabSql); // 联系人消息表
		} else {
			db.execSQL(createContactsMessageTabSql);
		}

		String createContactsTableHelperSql = YCTableCreateManager
				.yc_contactsTableHelper();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createContactsTableHelperSql); // 联系人表
		} else {
			db.execSQL(createContactsTableHelperSql);
		}

		String createGroupRoomTabSql = YCTableCreateManager
				.yc_Group_Room_tab();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createGroupRoomTabSql); // 群房间表
		} else {
			db.execSQL(createGroupRoomTabSql);
		}

		String createMsgTabSql = YCTableCreateManager.yc_Msg_tab();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createMsgTabSql); // 接收的custom消息
		} else {
			db.execSQL(createMsgTabSql);
		}

		String createQfMsgTabSql = YCTableCreateManager.yc_qfMsg_tab();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createQfMsgTabSql); // 发送者发信表
		} else {
			db.execSQL(createQfMsgTabSql);
		}

		String createSlMsgTabSql = YCTableCreateManager.yc_slMsg_tab();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createSlMsgTabSql); // 收件者收信表
		} else {
			db.execSQL(createSlMsgTabSql);
		}
		
		String createQianYanHelperTabSql = YCTableCreateManager
				.yc_qianyanHelper_tab();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createQianYanHelperTabSql); // 潜眼助手表
		} else {
			db.execSQL(createQianYanHelperTabSql);
		}
		
		String createMsgTipTabSql = YCTableCreateManager
				.yc_msgTip_tab();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createMsgTipTabSql); // 消息提示表
		} else {
			db.execSQL(createMsgTipTabSql);
		}
		
		
		// The next tables come from the mine module's offline message manager rather than from the
		// chat table manager.
		String createMineCommentTableHelperTabSql = MineOffLineMsgCreateManager
				.mine_commentTableHelper();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createMineCommentTableHelperTabSql); // 评论助手表
		} else {
			db.execSQL(createMineCommentTableHelperTabSql);
		}
		
		String createMineTlzOffLineMsgTableHelperTabSql = MineOffLineMsgCreateManager
				.mine_tlzOffLineMsgTableHelper();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createMineTlzOffLineMsgTableHelperTabSql); // 回复我的离线消息表
		} else {
			db.execSQL(createMineTlzOffLineMsgTableHelperTabSql);
		}
		
		String createMineGGOffLineMsgTableHelperTabSql = MineOffLineMsgCreateManager
				.mine_GGOffLineMsgTableHelper();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createMineGGOffLineMsgTableHelperTabSql); // 公告离线消息表
		} else {
			db.execSQL(createMineGGOffLineMsgTableHelperTabSql);
		}
		
		String createMineSystemOffLineMsgTableHelperTabSql = MineOffLineMsgCreateManager
				.mine_SystemOffLineMsgTableHelper();
		if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db,
					createMineSystemOffLineMsgTableHelperTabSql); // 系统通知离线消息表
		} else {
			db.execSQL(createMineSystemOffLineMsgTableHelperTabSql);
		}
		 //话题草稿箱相关
	    String draftsTable  = TopicDbManager.topic_cteateDraftsTable ();
	    if(db instanceof SQLiteDatabase){
	        NBSSQLiteInstrumentation.execSQL(db,draftsTable);
	    }else {
	        db.execSQL(draftsTable);
	    }
		
		
		//行情搜索历史相关
		String stockSearchHisoryDB = HQDBStockSearchHisoryManager.genCreateTableSQL();
    	// Quote-module tables follow: search history, selected stocks, then the numbered data
    	// caches, each statement built by that module's manager.
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockSearchHisoryDB);
		}else {
			db.execSQL(stockSearchHisoryDB);
		}
    	//行情自选股相关
    	String stockselectDB = HQDBStockSelectManager.genCreateTableSQL();
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockselectDB);
    	}else {
    		db.execSQL(stockselectDB);
    	}
    	//数据缓存
    	String stockCache1DB = HQDBDataCacheManager.genCreateTableSQL(1);
    	// genCreateTableSQL is called with each number from 1 to 8, giving eight cache tables.
    	// Adding one more needs another call here and a matching upgrade script.
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockCache1DB);
    	}else {
    		db.execSQL(stockCache1DB);
    	}
    	String stockCache2DB = HQDBDataCacheManager.genCreateTableSQL(2);
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockCache2DB);
    	}else {
    		db.execSQL(stockCache2DB);
    	}
    	String stockCache3DB = HQDBDataCacheManager.genCreateTableSQL(3);
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockCache3DB);
    	}else {
    		db.execSQL(stockCache3DB);
    	}
    	String stockCache4DB = HQDBDataCacheManager.genCreateTableSQL(4);
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockCache4DB);
    	}else {
    		db.execSQL(stockCache4DB);
    	}
    	String stockCache5DB = HQDBDataCacheManager.genCreateTableSQL(5);
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockCache5DB);
    	}else {
    		db.execSQL(stockCache5DB);
    	}
    	String stockCache6DB = HQDBDataCacheManager.genCreateTableSQL(6);
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockCache6DB);
    	}else {
    		db.execSQL(stockCache6DB);
    	}
    	String stockCache7DB = HQDBDataCacheManager.genCreateTableSQL(7);
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockCache7DB);
    	}else {
    		db.execSQL(stockCache7DB);
    	}
    	String stockCache8DB = HQDBDataCacheManager.genCreateTableSQL(8);
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,stockCache8DB);
    	}else {
    		db.execSQL(stockCache8DB);
    	}
    	String userDB = UserDBManager.genCreateTableSQL();
    	if(db instanceof SQLiteDatabase){
    		NBSSQLiteInstrumentation.execSQL(db,userDB);
    	}else {
    		db.execSQL(userDB);
    	}
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

}
