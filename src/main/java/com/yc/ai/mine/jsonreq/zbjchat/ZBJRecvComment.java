/*
 * Holds only the event field; any other keys in the element have no field here.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 收到的消息的一个参数，只读事件名，按事件再解析整条消息
 */
public class ZBJRecvComment {

	private String event;

	public String getEvent() {
		return event;
	}
}
