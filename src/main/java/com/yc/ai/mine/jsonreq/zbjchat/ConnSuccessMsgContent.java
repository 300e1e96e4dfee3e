/*
 * One args element of the join message, pairing an event name with the user data; either one left
 * unset stays null.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 进入聊天室消息的一个参数：事件 join 和本人信息
 */
public class ConnSuccessMsgContent {

	private String event;
	private ConnSuccessSendData data;

	public void setEvent(String event) {
		this.event = event;
	}

	public void setData(ConnSuccessSendData data) {
		this.data = data;
	}
}
