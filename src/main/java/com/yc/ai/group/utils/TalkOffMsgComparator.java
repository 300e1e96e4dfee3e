/*
 * Orders offline conversations newest first by their createTime, which may be either a seconds
 * count or a "yyyy-MM-dd HH:mm:ss" text. Both forms are turned into seconds before comparing, and
 * anything empty or unparseable counts as 0, so it sorts last.
 */
package com.yc.ai.group.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.yc.ai.mine.bean.TalkOffLineMsgs;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * 消息列表排序：最新的会话在前。createTime 可能是秒时间戳，也可能是 yyyy-MM-dd HH:mm:ss
 */
public class TalkOffMsgComparator implements Comparator<TalkOffLineMsgs> {

	@Override
	public int compare(TalkOffLineMsgs lhs, TalkOffLineMsgs rhs) {
		long l = toSeconds(lhs.getCreateTime());
		long r = toSeconds(rhs.getCreateTime());
		// The order is reversed on purpose: a larger time gives -1, so it comes first.
		return l < r ? 1 : (l == r ? 0 : -1);
	}

	@SuppressLint("SimpleDateFormat")
	private static long toSeconds(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		try {
			// The length tells the two forms apart: the date text has 19 characters, while a
			// ten-digit seconds value stays at or under 12. A 13-digit value therefore takes the
			// date branch, fails to parse and counts as 0. The date is parsed in the device's
			// default time zone.
			if (time.length() > 12) {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
			}
			return Long.parseLong(time.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
