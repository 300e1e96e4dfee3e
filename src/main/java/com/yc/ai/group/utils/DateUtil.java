/*
 * Helpers for message times: the current local time as text, and a check that a message falls
 * within the five-day display window.
 */
package com.yc.ai.group.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天消息时间工具
 */
public class DateUtil {

	/** 离线消息保留的最长时间（秒）：5天 */
	private static final long MAX_DISPLAY_SECONDS = 60 * 60 * 24 * 5;

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate() {
		// A new SimpleDateFormat on each call, since that class is not thread-safe and no instance
		// is shared.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * 消息是否还需要显示：消息时间与当前时间（均为秒）相差不超过5天
	 */
	public static boolean needDisplayTimes(long msgTime, long currentTime) {
		// Both values must be in seconds. Example: the limit is 432000, so a difference of exactly
		// 432000 still shows, and a msgTime in the future gives a negative difference, which also
		// shows.
		return currentTime - msgTime <= MAX_DISPLAY_SECONDS;
	}
}
