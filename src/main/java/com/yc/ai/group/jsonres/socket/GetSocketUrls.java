/*
 * Holds a response code and the chat server address as a single string, both read-only.
 */
package com.yc.ai.group.jsonres.socket;

/**
 * 聊天服务器地址
 */
public class GetSocketUrls {

	private String code;
	private String results; // ip:port

	public String getCode() {
		return code;
	}

	public String getResults() {
		return results;
	}

}
