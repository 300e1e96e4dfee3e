/*
 * Carries one of four connection states plus a payload that the constructor leaves null.
 */
package com.yc.ai.group.model;

/** 连接消息服务器事件 */
public class ConnectMsgServerEvent {
	
	public enum Event {
		CONNECT_MSG_SERVER_NONE,		// 初始状态
		CONNECT_MSG_SERVER_CONNECTING,	// 重连中
		CONNECT_MSG_SERVER_FAIL,		// 重连失败
		CONNECT_MSG_SERVER_SUCC			// 重连成功
	}
	
	public Event event;
	public Object object;

	public ConnectMsgServerEvent(Event event) {
		this.event = event;
	}
}
