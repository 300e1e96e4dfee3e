/*
 * Formats dates for display. getTimestampWrap tries, in order: under a minute, under an hour, same
 * calendar day, yesterday, same year, and otherwise a full date.
 */
package com.yc.ai.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 今天的日期，如 20150312
	 */
	public static String genTodayDateString() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * 秒级时间戳转成显示用的时间：刚刚、N分钟前、N小时前、昨天 HH:mm、MM-dd HH:mm，跨年为 yyyy-MM-dd
	 */
	public static String getTimestampWrap(long seconds) {
		// Seconds become milliseconds, and diff is back in seconds; a future time gives a negative
		// diff, which skips all three relative-time branches.
		long millis = seconds * 1000L;
		long now = System.currentTimeMillis();
		long diff = (now - millis) / 1000L;
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(millis);
		Calendar today = Calendar.getInstance();
		if (diff >= 0 && diff < 60) {
			return "刚刚";
		}
		// Example: diff 150 gives 150 / 60 = 2, so "2分钟前".
		if (diff >= 0 && diff < 3600) {
			return diff / 60 + "分钟前";
		}
		// Hours are shown only within the same calendar day. Posted at 10:00 and viewed at 13:30,
		// diff 12600 gives "3小时前". Posted at 23:00 and viewed at 01:00 the next day, it falls
		// through to "昨天 23:00".
		if (diff >= 0 && isSameDay(target, today)) {
			return diff / 3600 + "小时前";
		}
		// Subtracting one day of year lets Calendar roll back across a year boundary, so January 1
		// still finds December 31.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(target, yesterday)) {
			return "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(millis));
		}
		if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
