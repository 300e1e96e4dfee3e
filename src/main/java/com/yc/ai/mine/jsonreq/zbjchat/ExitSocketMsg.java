/*
 * One args element of the leave message, holding the event name and the ExitSocketMsgData payload.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 退出消息的一个参数：事件 leave 和本人信息
 */
public class ExitSocketMsg {

	private String event;
	private ExitSocketMsgData data;

	public void setEvent(String event) {
		this.event = event;
	}

	public void setData(ExitSocketMsgData data) {
		this.data = data;
	}
}
