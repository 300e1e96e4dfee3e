/*
 * One system message: the sender id, an int event type code, the message text in data and an int
 * creation time, all read-only.
 */
package com.yc.ai.mine.jonres;

/**
 * 系统消息
 */
public class SystemResult {

	private int sender;
	private int evtype;
	private String data; // 消息内容
	private int createtime;

	public int getSender() {
		return sender;
	}

	public int getEvtype() {
		return evtype;
	}

	public String getData() {
		return data;
	}

	public int getCreatetime() {
		return createtime;
	}
}
