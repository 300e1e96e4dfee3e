/*
 * Received chat message holding sender, receiver, event, data, a numeric timestamp and a time
 * string. It can be serialized whole because the nested Receiver is also Serializable. Fields are
 * public, and most also have accessors.
 */
package com.yc.ai.group.jsonres;

import java.io.Serializable;

/**
 * 收到的聊天消息
 */
public class RecvMsgRes implements Serializable {

	private static final long serialVersionUID = 1L;

	public int sender;
	public Receiver receiver;
	public int event;
	public String data;
	public int timestamp;
	/**
	 * Public with no accessor, kept apart from the numeric timestamp.
	 */
	public String time;
	/**
	 * Public flag with no accessor; this class never sets it.
	 */
	public boolean isOk;

	public int getSender() {
		return sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

}
