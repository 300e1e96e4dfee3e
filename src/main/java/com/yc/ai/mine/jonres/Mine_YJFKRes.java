/*
 * Feedback-list response: code, message and one Mine_YJFK_List per feedback entry, all read
 * through getters.
 */
package com.yc.ai.mine.jonres;

import java.util.List;

/**
 * 我的反馈列表返回结果
 */
public class Mine_YJFKRes {

	private String code;
	private String Msg;
	private List<Mine_YJFK_List> results;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

	public List<Mine_YJFK_List> getResults() {
		return results;
	}
}
