/*
 * One chat-server endpoint in which ip and port are both strings, so the port must be parsed
 * before use as a number.
 */
package com.yc.ai.group.jsonres.chat;

/**
 * 聊天服务器地址
 */
public class Chat {

	private String ip;
	private String port;

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

}
