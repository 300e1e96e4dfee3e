/*
 * One element of args in a received chat message, giving access to its data.
 */
package com.yc.ai.mine.jonres.zbjchat;

/**
 * 收到的消息的一个参数的内容
 */
public class ZBJRecvMsg {

	private ZBJRecvContent data;

	public ZBJRecvContent getData() {
		return data;
	}
}
