/*
 * One args element of the talk message, holding the event name and the ZBJChatSendMsgBean payload.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 发言消息的一个参数：事件 talk 和内容
 */
public class ZBJChatSendMsgList {

	private String event;
	private ZBJChatSendMsgBean data;

	public void setEvent(String event) {
		this.event = event;
	}

	public void setData(ZBJChatSendMsgBean data) {
		this.data = data;
	}
}
