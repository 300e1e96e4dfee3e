/*
 * String checks and formatting. empty treats null, "" and any casing of "null" as empty, and the
 * other helpers build on it. The time helpers parse seconds, multiply by 1000 and format in the
 * device's default time zone, returning "" for empty or non-numeric input.
 */
package com.yc.ai.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 手机号：1开头的11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为空（null、空串或"null"）
	 */
	public static boolean empty(String str) {
		// Trimming lets " null " count as empty, but a whitespace-only string trims to "" and is
		// not empty.
		return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 整数条件：0视为空
	 */
	public static boolean empty(int value) {
		return value == 0;
	}

	/**
	 * null或"null"转成空串
	 */
	public static String nullTOEmpty(String str) {
		return empty(str) ? "" : str;
	}

	/**
	 * 是否为手机号
	 */
	public static boolean isMobileNumber(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}
		// The pattern requires a leading 1, a second digit from 3 to 9, then nine digits: 11
		// digits in all. "13800000000" matches and "12345678901" does not.
		return MOBILE.matcher(mobile).matches();
	}

	/**
	 * 秒级时间戳转成 yyyy-MM-dd HH:mm:ss
	 */
	public static String getStrTimes(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 秒级时间戳转成 yyyy-MM-dd
	 */
	public static String getStrTime(String seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	private static String format(String seconds, String pattern) {
		if (empty(seconds)) {
			return "";
		}
		try {
			// Surrounding whitespace is trimmed before parsing; any other non-digit text throws
			// and yields "".
			long time = Long.parseLong(seconds.trim());
			return new SimpleDateFormat(pattern).format(new Date(time * 1000L));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
