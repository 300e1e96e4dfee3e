/*
 * Persists small integer flags and user IDs, plus one icon URL string, in a private
 * SharedPreferences file named by FILE_NAME, and caller-keyed ints in a second file named by
 * CONFIG. Each public save, read and clean method fixes a key string and delegates to the private
 * save and read helpers or to clean, so a value is only seen by the reader that uses the same key.
 * Every call reopens the preferences, and writes use commit, so the value is stored when the
 * method returns.
 */
package com.yc.ai.start.biz;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久化存储操作记录，操作成功或失败都可以存储一个int值的记录
 */
public class PersistenceOperRecord {
	/**
	 * 操作成功
	 */
	public static final int OPER_COMPLETE = 1;
	/**
	 * 操作未成功
	 */
	public static final int OPER_NO_COMPLETE = 0;
	/**
	 * 操作现在未知
	 */
	public static final int OPER_OWEN = -1;

	/**
	 * Used by every method here except saveIsFirst and readIsFirst, so the int flags, the user IDs
	 * and the icon string all live in one file.
	 */
	private static final String FILE_NAME = "OperRecord";
	/**
	 * Keys written through saveIsFirst live apart from FILE_NAME, so clean never removes them.
	 */
	private static final String CONFIG="config";



	public static void saveSelectModle(Context context, int isSelectModle) {
		save(context,isSelectModle,"selectmodle");
	}
	public static void saveSelectModleThird(Context context, int isThirdSelectModle) {
		save(context,isThirdSelectModle,"selectmodlethird");
	}
	public static int readSelectModleThird(Context context, int defaultValue) {
		return read(context,defaultValue,"selectmodlethird");
	}


	public static int readSelectModle(Context context, int defaultValue) {
		return read(context, defaultValue, "selectmodle");
	}


	/**
	 * Removes only the selectmodle key; the value under selectmodlethird stays.
	 */
	public static void cleanSelectModle(Context context) {
		clean(context, "selectmodle");
	}

	public static void saveCompleteInfo(Context context, int isCompleteInfo) {
		save(context, isCompleteInfo, "completeinfo");
	}

	public static int readCompleteInfo(Context context, int defaultValue) {
		return read(context, defaultValue, "completeinfo");
	}

	public static void saveCompleteInfoThird(Context context,int isThird){
		save(context, isThird, "completeinfoThird");
	}

	public static int readCompleteInfoThird(Context context, int defaultValue) {
		return read(context, defaultValue, "completeinfoThird");
	}


	/**
	 * Removes only completeinfo, leaving completeinfoThird and commitinfo in place.
	 */
	public static void cleanCompleteInfo(Context context) {
		clean(context, "completeinfo");
	}

	public static void cleanMineIcon(Context context) {
		clean(context, "mineIcon");
	}
	
	public static void saveInvitationCode(Context context, int code) {
		save(context, code, "invitationCode");
	}
	public static int readInvitationCode(Context context, int defaultValue) {
		return read(context, defaultValue, "invitationCode");
	}

	public static void saveCommitInfo(Context context, int isCommitInfo) {
		save(context, isCommitInfo, "commitinfo");
	}

	public static int readCommitInfo(Context context, int defaultValue) {
		return read(context, defaultValue, "commitinfo");
	}

	public static int ReadUserUID(Context context, int defaultValue) {
		return read(context, defaultValue, "lastuid");
	}

	public static void saveUserUID(Context context, int lastuid) {
		save(context, lastuid, "lastuid");
	}

	public static int ReadCommitUserID(Context context, int defaultValue) {
		return read(context, defaultValue, "lastcommituid");
	}

	public static void saveCommitUserID(Context context, int lastcommituid) {
		save(context, lastcommituid, "lastcommituid");
	}

	/**
	 * Stores a string under mineIcon in the same file as the int keys; cleanMineIcon removes it
	 * through the generic clean.
	 */
	public static void saveMineIcon(Context context, String iconUrl) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("mineIcon", iconUrl);
		editor.commit();
	}
	public static void saveIsThirdLogin(Context context,int isThirdLogin){
		save(context,isThirdLogin,"isThirdLogin");
	}
	public static int readIsThirdLogin(Context context,int defaultValue){
		return read(context,defaultValue,"isThirdLogin");
	}
	/**
	 * Returns an empty default when no icon was saved or after cleanMineIcon.
	 */
	public static String readMineIcon(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return preferences.getString("mineIcon", "");
	}

	private static void save(Context context, int record, String key) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// putInt replaces any earlier value under the key; e.g. saving 1 then 0 for completeinfo
		// leaves 0 for readCompleteInfo.
		editor.putInt(key, record);
		editor.commit();
	}

	/**
	 * Public, so callers can remove any key in FILE_NAME whatever its stored type; it does not
	 * touch the CONFIG file.
	 */
	public static void clean(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key).commit();

	}

	/**
	 * A missing key yields defaultValue, e.g. readCommitInfo(ctx, -1) gives -1 before
	 * saveCommitInfo has run.
	 */
	private static int read(Context context, int defaultValue, String key) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * The caller chooses the key, so saveIsFirst and readIsFirst must be passed the same string to
	 * meet.
	 */
	public static void saveIsFirst(Context context, int record, String key){
		SharedPreferences preferences = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, record);
		editor.commit();
	}

	public static int readIsFirst(Context context, int defaultValue, String key) {
		SharedPreferences preferences = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}
}
