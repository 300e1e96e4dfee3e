/*
 * Splits a message into pieces of at most 500 characters, in order.
 */
package com.yc.ai.group.utils.chat;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SplitMsgContent {
	public static SplitMsgContent instance;
	private Context context;

	public SplitMsgContent(Context context) {
		this.context = context;
	}

	public static SplitMsgContent getInstance(Context context) {
		if (instance == null) {
			instance = new SplitMsgContent(context);
		}
		return instance;
	}

	/**
	 * A 1234-character message gives pieces of 500, 500 and 234 characters, and exactly 1000 gives
	 * two pieces of 500. A null or empty message gives an empty list.
	 */
	public List<String> getSplitContent(String msg) {
		List<String> strContents = new ArrayList<String>();
		int len = 500;
		int m = 0; // 切割次数
		int num = 0;
		int dou = 0;
		if (!TextUtils.isEmpty(msg) && msg.length() > 0) {
			num = msg.length() / len;
			dou = msg.length() % len;
		}
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				String contents = msg.substring(len * m, (m + 1) * len);
				strContents.add(contents);
				m++;
			}
		}
		if (dou > 0) {
			String contentes = msg.substring(len * num, msg.length());
			strContents.add(contentes);
		}
		return strContents;
	}

}
