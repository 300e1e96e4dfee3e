/*
 * Keeps two groups of settings in two SharedPreferences files, each named by a static field: the
 * font size, and a record of entering a video room. The room file holds either anchor-room fields
 * or carousel fields, depending on which write overload ran. readVideoRoomEnterTime picks which
 * field set to return by its type argument, and each clean method wipes its whole file. Every
 * write uses commit(), so it finishes before the method returns.
 */
package com.yc.ai.topic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * sharedpreference工具类
 */
public class SPCopyUtils {
    private static String fontSize = "fontSize";
    private static String videoRoomEnterTime = "videoRoomEnterTime";

    // 获取setting
	private static SharedPreferences getSharedPreferences(Context context,
			String tag) {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = context.getSharedPreferences(
				tag, 0);
		return settings;
	}

	public static void writeFontSize(Context context, int fontSizeNum) {
		SharedPreferences settings = getSharedPreferences(context, fontSize);
		SharedPreferences.Editor ed = settings.edit();
		ed.putInt("fontSize", fontSizeNum);
		ed.commit();
	}

	public static int readFontSize(Context context) {
		SharedPreferences settings = getSharedPreferences(context, fontSize);
		// Returns 1 when nothing has been written or after cleanCopyText.
		return settings.getInt("fontSize", 1);
	}
	/**
	 * Clears the whole font-size file, so readFontSize falls back to 1 afterwards.
	 */
	public static void cleanCopyText(Context context) {
		SharedPreferences settings = getSharedPreferences(context, fontSize);
		SharedPreferences.Editor ed = settings.edit();
		ed.clear();
		ed.commit();
	}

	/**
	 * The end time is stored under the key "data1". Both overloads write to the same file but to
	 * different keys, and neither removes the other's keys. Old values therefore stay until
	 * cleanVideoRoomEnterTime.
	 */
	public static void writeVideoRoomEnterTime(Context context, long time,
			String isSkip, String status, int cate, String endTime, String link) {
		SharedPreferences settings = getSharedPreferences(context,
				videoRoomEnterTime);
		SharedPreferences.Editor ed = settings.edit();
		ed.putLong("videoRoomEnterTime", time);
		ed.putString("skipOptions", isSkip);
		ed.putString("statusOptions", status);
		ed.putInt("cate", cate);
		ed.putString("data1", endTime);
		ed.putString("link", link);
		ed.commit();
	}

	/**
	 * @param context
	 * @param time
	 * @param type
	 *            轮播类型
	 * @param link
	 *            轮播连接类型内容
	 */
	public static void writeVideoRoomEnterTime(Context context, long time,
			String type, String link) {
		SharedPreferences settings = getSharedPreferences(context,
				videoRoomEnterTime);
		SharedPreferences.Editor ed = settings.edit();
		ed.putLong("videoRoomEnterTime", time);
		ed.putString("carouselType", type);
		ed.putString("carouselLink", link);
		ed.commit();
	}

	/**
	 * @param context
	 * @param type
	 *            1主播间 2轮播
	 */
	public static Map<String, String> readVideoRoomEnterTime(Context context,
			int type) {
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences settings = getSharedPreferences(context,
				videoRoomEnterTime);
		// The time is stored as a long and returned as its decimal string, which is "0" when it
		// was never written.
		map.put("videoRoomEnterTime",
				settings.getLong("videoRoomEnterTime", 0) + "");
		// Type 1 adds the anchor-room fields and type 2 the carousel fields; any other type
		// returns only the time. Missing strings come back as "" and a missing cate as "0".
		if (type == 1) {
			
			String skipOptions = settings.getString("skipOptions", "");
			String statusOptions = settings.getString("statusOptions", "");
			int cate = settings.getInt("cate", 0);
			String data1 = settings.getString("data1", "");
			String link = settings.getString("link", "");
			map.put("skipOptions", skipOptions);
			map.put("statusOptions", statusOptions);
			map.put("cate", cate + "");
			map.put("data1", data1);
			map.put("link", link);

		} else if (type == 2) {

			String carouselType = settings.getString("carouselType", "");
			String carouselLink = settings.getString("carouselLink", "");
			map.put("carouselType", carouselType);
			map.put("carouselLink", carouselLink);

		}
		return map;
	}

	/** 清除设置 */
	public static void cleanVideoRoomEnterTime(Context context) {
		SharedPreferences settings = getSharedPreferences(context,videoRoomEnterTime);
		SharedPreferences.Editor ed = settings.edit();
		ed.clear();
		ed.commit();
	}

}
