/*
 * Wraps a private SharedPreferences file named by APP_CONFIG_FILE_NAME with boolean and int get
 * and set helpers, and builds named onboarding and recommended-course helpers on top of them.
 * Every setter reopens the preferences and commits synchronously, and every getter returns the
 * caller's default for a missing key. Booleans and ints share the file, so each key must keep one
 * type; SharedPreferences throws ClassCastException when a key is read as the other type.
 */
package com.yc.ai.start.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
	
	private static final String APP_CONFIG_FILE_NAME = "appconfig";
	
	public static final String KEY_ONCE_GUIDE = "onceguide1";
	public static final String KEY_FUNDING = "funding";
	public static final String KEY_NEW_USER_AUTH = "newuserauth";
	public static final String KEY_IS_LOGIN = "islogin";
	public static final String KEY_IS_RECEIVE_BAG = "isreceivebag";
	public static final String KEY_IS_COMPLETE_RECOMMEND = "isCompleteRecommend";
	public static final String KEY_RECOMMEND_STEP = "RecommendStep";
	public static final String KEY_REG_MARKET_FORMER = "registerMarketFormer";
	public static final String KEY_IS_ENTRY_LIVE = "isentrylive";
	/** 用户推荐股票的领取状态(receiverstock)，与数据库中的用户一起保存 */
	public static final String KEY_RECEIVER_STOCK = "receiverstock";

	public static boolean getConfigBooleanInfo(Context mContext, String key, boolean defValue) {
		SharedPreferences configSP = mContext.getSharedPreferences(APP_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return configSP.getBoolean(key, defValue);
	}

	/**
	 * Despite its name, defValue is the value written, not a fallback.
	 */
	public static void setConfigBooleanInfo(Context mContext, String key, boolean defValue) {
		SharedPreferences configSP = mContext.getSharedPreferences(APP_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configSP.edit();
		editor.putBoolean(key, defValue);
		editor.commit();
	}
	
	public static int getConfigIntInfo(Context mContext, String key, int defValue) {
		SharedPreferences configSP = mContext.getSharedPreferences(APP_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return configSP.getInt(key, defValue);
	}
	
	public static void setConfigIntInfo(Context mContext, String key, int defValue) {
		SharedPreferences configSP = mContext.getSharedPreferences(APP_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configSP.edit();
		editor.putInt(key, defValue);
		editor.commit();
	}
	/**
	 * 完成用户新手引导
	 * @param mContext
	 */
	public static void completeUserAuth(Context mContext) {
		// Both keys receive the same value, overwriting anything stored earlier.
		setConfigIntInfo(mContext, KEY_ONCE_GUIDE, 2);
		setConfigIntInfo(mContext, KEY_NEW_USER_AUTH, 2);
	}
	
	/**
	 * 是否完成推荐学习
	 * @param mContext
	 * @return
	 */
	public static boolean isCompleteRecommend(Context mContext) {
		// False until completeRecommend runs, and again after cleanRecommend.
		return getConfigBooleanInfo(mContext, AppConfig.KEY_IS_COMPLETE_RECOMMEND, false);
	}
	/**
	 * 获取推荐课程学习的当前步骤数
	 * @param mContext
	 * @return
	 */
	public static int getRecommendStep(Context mContext){
	  // Gives 0 when no step was ever set or after cleanRecommend removed the key.
	  int step=getConfigIntInfo(mContext, AppConfig.KEY_RECOMMEND_STEP, 0);
	  
	  return step;
	}
	/**
	 * 完成用户新手推荐课程学习
	 * @param mContext
	 */
	public static void completeRecommend(Context mContext) {
		// Sets the bag flag as well as completion; cleanRecommend later clears only completion and
		// step, so KEY_IS_RECEIVE_BAG stays true.
		setConfigBooleanInfo(mContext, KEY_IS_RECEIVE_BAG, true);
		setConfigBooleanInfo(mContext, KEY_IS_COMPLETE_RECOMMEND, true);
	}
	/**
	 * 设置推荐课程学习步骤
	 * @param mContext
	 * @param step
	 */
	public static void setRecommendStep(Context mContext, int step) {
		setConfigIntInfo(mContext, KEY_RECOMMEND_STEP, step);
	}
	
	public static void cleanRecommend(Context mContext) {
		SharedPreferences configSP = mContext.getSharedPreferences(APP_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configSP.edit();
		// Both removals go out in one commit, so isCompleteRecommend and getRecommendStep reset
		// together to false and 0.
		editor.remove(KEY_IS_COMPLETE_RECOMMEND);
		editor.remove(KEY_RECOMMEND_STEP);
		editor.commit();
	}
}
