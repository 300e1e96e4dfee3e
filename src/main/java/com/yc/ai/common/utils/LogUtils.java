/*
 * Wraps android.util.Log behind a mutable static DEBUG flag. String.valueOf makes a null message
 * log as the text "null".
 */
package com.yc.ai.common.utils;

import android.util.Log;

/**
 * 日志工具，DEBUG为false时不输出
 */
public class LogUtils {

	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
