/*
 * Wraps a response code and an array of user id strings; only the array has a getter.
 */
package com.yc.ai.group.jsonres.chat;

/**
 * 钱眼助手的用户id列表
 */
public class QianyanHelper {

	private String code;
	private String[] result;

	public String[] getResult() {
		return result;
	}

}
