/*
 * Caches profile data in one SQLite table, so a profile page can be filled from a local row keyed
 * by uid. The two update methods replace a user's row by deleting every row with that uid and then
 * inserting a fresh one. The two query methods read the rows for a uid back into a PersonalInfo
 * holding a UserInfo. Each public method opens its own database handle and closes it before a
 * normal return, so no connection is held between calls. The own-page pair and the other-page pair
 * share the same table and uid key, but each writes and reads a different set of columns.
 */
package com.yc.ai.mine.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.mine.jonres.PersonalInfo;
import com.yc.ai.mine.jonres.UserInfo;

public class MineCacheDBHelper extends SQLiteOpenHelper {
	private static final String tag = MineCacheDBHelper.class.getSimpleName();
	/** 数据库名称 **/
	private static final String DB_NAME = "mine.db";
	/**
	 * While this stays at 1, onUpgrade is never called; raising it would call the empty onUpgrade
	 * and leave the existing table as it is.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME_NUMBER = "numbers";
	/**
	 * uid carries no unique constraint, so only the delete-then-insert in the update methods keeps
	 * one row per uid. Columns sex, myFavtimesNum, myQuizNum and score_val are written only by
	 * updateMainPageInfo, and setblack and concern only by updateOtherMainPageInfo.
	 */
	private static final String CREATE_TABLE_SQL = "create table "
			+ TABLE_NAME_NUMBER
			+ "( _id INTEGER primary key autoincrement,"
			+ "intro text null, " +
			"name text null, " +
			"effect INTEGER null," +
			"image text null, " +
			"myStockNum INTEGER null," +
			"myPasteNum INTEGER null," +
			"myReplyNum INTEGER null," +
			"myCircleNum INTEGER null," +
			"sex INTEGER null," +
			"myconcernNum INTEGER null," +
			"myFavtimesNum INTEGER null," +
			"myQuizNum INTEGER null," +
			"concernNum INTEGER null," +
			"score_val INTEGER null," +
			"setblack INTEGER null," +
			"concern INTEGER null, " +
			"uid INTEGER null)";
	
	/**
	 * The file location comes from FileUtils.getDBPath given DB_NAME, so where mine.db lives is
	 * decided there rather than by the default database directory.
	 */
	public MineCacheDBHelper(Context context) {
		super(context, FileUtils.getDBPath(context, DB_NAME), null,
				DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// db is declared as SQLiteDatabase, so this test holds for any non-null db and the
		// statement goes through the instrumentation helper.
		if (db instanceof SQLiteDatabase)
			NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_SQL);
		else 
			db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * 
	 * 获取我页面默认信息
	 * @param wheres
	 * @return
	 */
	public PersonalInfo queryMainPageInfo(int wheres) {
		// Stays null until a row is read, so a uid with no cached row makes the method return null
		// rather than an empty object.
		PersonalInfo personalInfo = null;
		PersonalInfo user_person = null;
		// A single UserInfo is reused across all rows; if several rows share the uid, the fields
		// of the last row read win.
		UserInfo user = new UserInfo();
		SQLiteDatabase db = getReadableDatabase();
		// The int is concatenated straight into the SQL text; for wheres = 42 the query is select
		// * from numbers where uid = 42.
		String str = "select * from " + TABLE_NAME_NUMBER
				+ " where uid = "+wheres;
		Cursor cursor = null;
		if (db instanceof SQLiteDatabase)
			cursor = NBSSQLiteInstrumentation.rawQuery(db, str, null);
		else 
			cursor = db.rawQuery(str, null);
		// Returns null without reading anything when no cursor comes back.
		if (cursor == null) {
			return null;
		}
		while (cursor.moveToNext()) {
			if (user_person == null) {
				user_person = new PersonalInfo();
			}
			// Only name, intro, effect, image and sex go into the UserInfo; c_id, setblack and
			// concern are not set by this method.
			user.setUname(cursor.getString(cursor.getColumnIndex("name")));
			user.setIntroduction(cursor.getString(cursor.getColumnIndex("intro")));
			user.setEffect(cursor.getInt(cursor.getColumnIndex("effect")));
			user.setImage(cursor.getString(cursor.getColumnIndex("image")));
			user.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			user_person.setUser(user);
			user_person.setMyStockNum(cursor.getInt(cursor.getColumnIndex("myStockNum")));
			user_person.setMyPasteNum(cursor.getInt(cursor.getColumnIndex("myPasteNum")));
			user_person.setMyReplyNum(cursor.getInt(cursor.getColumnIndex("myReplyNum")));
			user_person.setMyCircleNum(cursor.getInt(cursor.getColumnIndex("myCircleNum")));
			user_person.setMyconcernNum(cursor.getInt(cursor.getColumnIndex("myconcernNum")));
			user_person.setMyFavtimesNum(cursor.getInt(cursor.getColumnIndex("myFavtimesNum")));
			user_person.setMyQuizNum(cursor.getInt(cursor.getColumnIndex("myQuizNum")));
			user_person.setConcernNum(cursor.getInt(cursor.getColumnIndex("concernNum")));
			user_person.setScore_val(cursor.getInt(cursor.getColumnIndex("score_val")));
			personalInfo = user_person; 
		}
		// The cursor is closed before the database it reads from; a later call reopens the
		// database through getReadableDatabase.
		cursor.close();
		db.close();
		return personalInfo;
	}
	/**
	 * 
	 * 查看别人主页
	 * 
	 **/
	public PersonalInfo queryOtherMainPageInfo(String whereuid) {
		PersonalInfo personalInfo = null;
		PersonalInfo user_person1 = null;
		UserInfo user = new UserInfo();
		SQLiteDatabase db = getReadableDatabase();
		String str = "select * from " + TABLE_NAME_NUMBER
				+ " where uid = ?";
		// whereuid is bound as a query argument rather than spliced into the SQL; a null whereuid
		// goes through String.valueOf(Object) and becomes the text "null".
		String[] args = new String[] { String.valueOf(whereuid) };
		Cursor cursor = null;
		if (db instanceof SQLiteDatabase)
			cursor = NBSSQLiteInstrumentation.rawQuery(db, str, args);
		else 
			cursor = db.rawQuery(str, args);
		while (cursor.moveToNext()) {
			if (user_person1 == null) {
				user_person1 =  new PersonalInfo();
			}
			user.setUname(cursor.getString(cursor.getColumnIndex("name")));
			user.setIntroduction(
					cursor.getString(cursor.getColumnIndex("intro")));
			user.setEffect(cursor.getInt(cursor.getColumnIndex("effect")));
			user.setImage(cursor.getString(cursor.getColumnIndex("image")));
			// c_id is filled from the uid column, so the returned user carries its id; sex,
			// myFavtimesNum, myQuizNum and score_val are not read here.
			user.setC_id(cursor.getInt(cursor.getColumnIndex("uid")));
			user_person1.setUser(user);
			user_person1.setMyStockNum(cursor.getInt(cursor.getColumnIndex("myStockNum")));
			user_person1.setMyPasteNum(cursor.getInt(cursor.getColumnIndex("myPasteNum")));
			user_person1.setMyReplyNum(cursor.getInt(cursor.getColumnIndex("myReplyNum")));
			user_person1.setMyCircleNum(cursor.getInt(cursor.getColumnIndex("myCircleNum")));
			user_person1.setMyconcernNum(cursor.getInt(cursor.getColumnIndex("myconcernNum")));
			user_person1.setConcernNum(cursor.getInt(cursor.getColumnIndex("concernNum")));
			user_person1.setSetblack(cursor.getInt(cursor.getColumnIndex("setblack")));
			user_person1.setConcern(cursor.getInt(cursor.getColumnIndex("concern")));
			personalInfo = user_person1;
		}
		cursor.close();
		db.close();
		return personalInfo;
	}
	/**
	 * 
	 * 更新我页面信息
	 * @param personalInfo
	 */
	public void updateMainPageInfo(PersonalInfo personalInfo) {
		int uid = 0;
		// With a null personalInfo or a null user, nothing is written and no database is opened.
		if (personalInfo != null) {
			UserInfo user = personalInfo.getUser();
			if (user != null) {
				// Integer.toString always yields at least one digit, so this test always passes
				// and uid takes getC_id() whenever user is non-null.
				if (!TextUtils.isEmpty(Integer.toString(user.getC_id()))){
					uid = user.getC_id();
				}
				SQLiteDatabase db = getWritableDatabase();
				// Removes every row for this uid before the insert below; for c_id 42, rows with
				// uid 42 are deleted and one new row with uid 42 takes their place, including a
				// row written by updateOtherMainPageInfo.
				String str = "delete from " + TABLE_NAME_NUMBER + " where uid = "+uid;
				if (db instanceof SQLiteDatabase)
					NBSSQLiteInstrumentation.execSQL(db, str);
				else 
					db.execSQL(str);
				
				String uname = user.getUname();
				String intro = user.getIntroduction();
				int effect = user.getEffect();
				String image = user.getImage();
				int sex = user.getSex();
				int myStockNum = personalInfo.getMyStockNum();
				int myPasteNum = personalInfo.getMyPasteNum();
				int myReplyNum = personalInfo.getMyReplyNum();
				int myCircleNum = personalInfo.getMyCircleNum();
				int myconcernNum = personalInfo.getMyconcernNum();
				int myFavtimesNum = personalInfo.getMyFavtimesNum();
				int myQuizNum = personalInfo.getMyQuizNum();
				int concernNum = personalInfo.getConcernNum();
				int score_val = personalInfo.getScore_val();
				// setblack and concern are not put, so the new row holds NULL in those columns
				// even if the deleted row had values there.
				ContentValues values = new ContentValues();
				values.put("intro", intro);
				values.put("name", uname);
				values.put("sex", sex);
				values.put("effect", effect);
				values.put("image", image);
				values.put("myStockNum", myStockNum);
				values.put("myPasteNum", myPasteNum);
				values.put("myReplyNum", myReplyNum);
				values.put("myCircleNum", myCircleNum);
				values.put("myconcernNum", myconcernNum);
				values.put("myFavtimesNum", myFavtimesNum);
				values.put("myQuizNum", myQuizNum);
				values.put("concernNum", concernNum);
				values.put("score_val", score_val);
				values.put("uid", uid);
		        if (db instanceof SQLiteDatabase)
		        	NBSSQLiteInstrumentation.insert(db, TABLE_NAME_NUMBER, null, values);
		        else 
		        	db.insert(TABLE_NAME_NUMBER, null, values);
		        // The database is closed only on this path; it is opened inside the same block.
		        db.close();
		        }
			}
		}
	/**
	 * 查看别人更新别人信息
	 * @param personalInfo
	 */
	public void updateOtherMainPageInfo(PersonalInfo personalInfo) {
		int uid = 0;
		if (personalInfo != null) {
			UserInfo user = personalInfo.getUser();
			if (user != null) {
				if (!TextUtils.isEmpty(Integer.toString(user.getC_id()))){
					uid = user.getC_id();
				}
				SQLiteDatabase db = getWritableDatabase();
				// Same replace step as updateMainPageInfo on the same table, so other-page data
				// for a uid overwrites an own-page row for that uid, and the reverse.
				String str = "delete from " + TABLE_NAME_NUMBER + " where uid = "+uid;
				if (db instanceof SQLiteDatabase)
					NBSSQLiteInstrumentation.execSQL(db, str);
				else 
					db.execSQL(str);
				String uname = user.getUname();
				String intro = user.getIntroduction();
				int effect = user.getEffect();
				String image = user.getImage();
				int myStockNum = personalInfo.getMyStockNum();
				int myPasteNum = personalInfo.getMyPasteNum();
				int myReplyNum = personalInfo.getMyReplyNum();
				
				int myCircleNum = personalInfo.getMyCircleNum();
				int myconcernNum = personalInfo.getMyconcernNum();
				int concernNum = personalInfo.getConcernNum();
				int setblack = personalInfo.getSetblack();
				int  concern = personalInfo.getConcern();
				// This row omits sex, myFavtimesNum, myQuizNum and score_val, leaving them NULL;
				// queryOtherMainPageInfo reads none of them.
				ContentValues values = new ContentValues();
				values.put("intro", intro);
				values.put("name", uname);
				values.put("effect", effect);
				values.put("image", image);
				values.put("myStockNum", myStockNum);
				values.put("myPasteNum", myPasteNum);
				values.put("myReplyNum", myReplyNum);
				values.put("myCircleNum", myCircleNum);
				values.put("myconcernNum", myconcernNum);
				values.put("concernNum", concernNum);
				values.put("concern", concern);
				values.put("setblack", setblack);
				values.put("uid", uid);
				if (db instanceof SQLiteDatabase)
					NBSSQLiteInstrumentation.insert(db, TABLE_NAME_NUMBER, null, values);
				else 
					db.insert(TABLE_NAME_NUMBER, null, values);
		        db.close();
			 }
	     }
	   }

}
