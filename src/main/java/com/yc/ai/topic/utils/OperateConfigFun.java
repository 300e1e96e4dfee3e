/*
 * Stores one boolean flag under "isrefresh" in the private "topic_config" preferences.
 * readBoolrefresh returns false until writeBoolRefresh has stored a value.
 */
package com.yc.ai.topic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 话题模块的配置：发帖、回复或草稿有变化后置为需要刷新，列表页回到前台时据此重新加载
 */
public class OperateConfigFun {
	private static final String CONFIG_NAME = "topic_config";
	private static final String KEY_REFRESH = "isrefresh";

	public static boolean readBoolrefresh(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_REFRESH, false);
	}

	public static void writeBoolRefresh(boolean isRefresh, Context context) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread before it returns.
		sp.edit().putBoolean(KEY_REFRESH, isRefresh).commit();
	}
}
