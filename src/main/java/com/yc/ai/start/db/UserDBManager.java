/*
 * Keeps at most one user row in the SQLite user table reached through the shared CommonDBManager.
 * saveUser empties the table and inserts the given UserEntity, while readUser maps the first row
 * back into a new UserEntity. The receiverstock status travels outside the table, through
 * AppConfig under KEY_RECEIVER_STOCK, written in saveUser and restored in readUser. Each operation
 * opens the database through mDBManager and closes it again before returning.
 */
package com.yc.ai.start.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.db.CommonDBManager;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.AppConfig;

public class UserDBManager {

	private static final String tag = "UserDBManager";
	/**
	 * 表名
	 */
	public static final String CREATE_TABLE_NAME = "user";

	/**
	 * Created once by getInstance; the context passed on that first call is the one kept for
	 * AppConfig access.
	 */
	private static UserDBManager mInstance;
	private Context mContext;
	private CommonDBManager mDBManager;

	private UserDBManager(Context context) {
		this.mContext = context;
		this.mDBManager = CommonDBManager.getInstance();
	}

	/**
	 * 实例化UserDBManager
	 * 
	 * @param context
	 * @return
	 */
	public static UserDBManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UserDBManager(context);
		}
		return mInstance;
	}

	/**
	 * 生成创建用户表的SQL
	 * 
	 * @return
	 */
	public static String genCreateTableSQL() {
		// Every column except _id is text; readUser converts cid, type, sex, grade and status with
		// getInt and createtime with getLong. saveUser fills only cid through status, skipping
		// psword and nickname, so the remaining columns stay null.
		return "create table user( _id INTEGER primary key autoincrement,cid text null,uname text null,psword text null,mobile text null,image text null,token text null,type text null,createtime text null,area text null,sex text null,introduction text null,nickname text null,pinyin text null,grade text null,status text null,groom text null,listorder text null,roleid text null,lastLoginTime text null,lastLogoutTime text null,first_load text null)";
	}

	
	/**
	 * 存储User
	 * 
	 * @param user
	 */
	public void saveUser(UserEntity user) {
		// A null user leaves both the table and the config value untouched.
		if (user != null) {
			SQLiteDatabase db = mDBManager.openDatabase();
			if (db == null) {
				db.delete(CREATE_TABLE_NAME, null, null);
			}else{
				// Deleting with no where clause clears every row, which keeps the table to a
				// single user after the insert below.
				NBSSQLiteInstrumentation.delete(db, CREATE_TABLE_NAME, null, null);
			}
			// The delete and the insert run as separate open and close rounds, so if the insert
			// fails the table is left empty.
			mDBManager.closeDatabase();
				ContentValues cv = new ContentValues();
				cv.put("cid", user.getCid());// ID
				cv.put("uname", user.getUname());// 用户名
				cv.put("mobile", user.getMobile());// 手机
				cv.put("image", user.getImage());// 图片
				
				cv.put("token", user.getToken());
				cv.put("type", user.getType());
				cv.put("createtime", user.getCreatetime());
				cv.put("area", user.getArea());
				cv.put("sex", user.getSex());
				
				cv.put("introduction", user.getIntroduction());
				cv.put("pinyin", user.getPinyin());
				cv.put("grade", user.getGrade());
				cv.put("status", user.getStatus());
				// 推荐股票的领取状态存在配置中：旧版本升级来的user表没有可存它的列
				AppConfig.setConfigIntInfo(mContext, AppConfig.KEY_RECEIVER_STOCK, user.getReceiverstockHandle());

				db = mDBManager.openDatabase();
				if (db == null) {
					db.insert(CREATE_TABLE_NAME, null, cv);
				}else{
					NBSSQLiteInstrumentation.insert(db, CREATE_TABLE_NAME, null, cv);
				}
				mDBManager.closeDatabase();
		}

	}
	
	/**
	 * Returns null when the table is empty or when any step throws; the exception message is only
	 * logged.
	 */
	public UserEntity readUser() {
		Cursor c = null;
		try {
			String sql = "select * from " + CREATE_TABLE_NAME;
			SQLiteDatabase db = mDBManager.openDatabase();
			if (db == null) {
				c = db.rawQuery(sql, null);
			}else{
				c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
			}
			
			UserEntity user = null;

			// 只读取第一行
			while (c.moveToNext()) {
				user = new UserEntity();
				int columnIndex = -1;
				
				columnIndex = c.getColumnIndex("cid");
				// cid is stored as text and getInt converts it, so a non-numeric value reads as 0.
				user.setCid(c.getInt(columnIndex));
				
				columnIndex = c.getColumnIndex("uname");
				user.setUname(c.getString(columnIndex));
				
				columnIndex = c.getColumnIndex("psword");
				
				columnIndex = c.getColumnIndex("mobile");
				user.setMobile(c.getString(columnIndex));
				
				columnIndex = c.getColumnIndex("image");
				user.setImage(c.getString(columnIndex));
				
				
				
				columnIndex = c.getColumnIndex("token");
				user.setToken(c.getString(columnIndex));
				
				columnIndex = c.getColumnIndex("type");
				user.setType(c.getInt(columnIndex));
				
				columnIndex = c.getColumnIndex("createtime");
				// createtime goes through getLong, so timestamps beyond the int range survive the
				// round trip through text.
				user.setCreatetime(c.getLong(columnIndex));
				
				columnIndex = c.getColumnIndex("area");
				user.setArea(c.getString(columnIndex));
				
				columnIndex = c.getColumnIndex("sex");
				user.setSex(c.getInt(columnIndex));
				
				
				columnIndex = c.getColumnIndex("introduction");
				user.setIntroduction(c.getString(columnIndex));
				
				columnIndex = c.getColumnIndex("nickname");
				
				columnIndex = c.getColumnIndex("pinyin");
				user.setPinyin(c.getString(columnIndex));
				
				columnIndex = c.getColumnIndex("grade");
				user.setGrade(c.getInt(columnIndex));
				
				columnIndex = c.getColumnIndex("status");
				user.setStatus(c.getInt(columnIndex));
				
				// Comes from AppConfig, not the row; it is 0 when saveUser has never stored it.
				user.setReceiverstockHandle(AppConfig.getConfigIntInfo(mContext, AppConfig.KEY_RECEIVER_STOCK, 0));
				
				columnIndex = c.getColumnIndex("first_load");

				break;
			}

			return user;
		} catch (Exception ex) {
			Log.d(tag, "ex = "+ex.getMessage());
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			// Runs after the return value is computed, so the cursor and database close on every
			// path, including the null returns.
			mDBManager.closeDatabase();
		}
	}
}
