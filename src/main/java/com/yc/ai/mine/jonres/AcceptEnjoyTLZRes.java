/*
 * Response to accepting a discussion-group invitation, giving only a code and message.
 */
package com.yc.ai.mine.jonres;

/**
 * 同意加入讨论组的返回结果
 */
public class AcceptEnjoyTLZRes {

	private String code;
	private String Msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}
}
