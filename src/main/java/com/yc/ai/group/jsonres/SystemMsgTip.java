/*
 * System tip message in which receiver and data are public, event and timestamp come through
 * getters, and sender has no accessor.
 */
package com.yc.ai.group.jsonres;

/**
 * 系统提示消息
 */
public class SystemMsgTip {

	private int sender;
	public Receiver receiver;
	private int event;
	public SystemDataTip data;
	private int timestamp;

	public int getEvent() {
		return event;
	}

	public int getTimestamp() {
		return timestamp;
	}

}
