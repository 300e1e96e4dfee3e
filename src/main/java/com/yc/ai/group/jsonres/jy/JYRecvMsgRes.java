/*
 * Push envelope for the mute-all notice: sender id, Receiver, event code, payload and an int
 * timestamp, all exposed through getters. Unlike TiRen, the payload here is a plain String, not a
 * typed object.
 */
package com.yc.ai.group.jsonres.jy;

import com.yc.ai.group.jsonres.Receiver;

/**
 * 全员禁言推送消息
 */
public class JYRecvMsgRes {

	private int sender;
	private Receiver receiver;
	private int event;
	private String data;
	private int timestamp;

	public int getSender() {
		return sender;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	public int getEvent() {
		return event;
	}

	public String getData() {
		return data;
	}

	public int getTimestamp() {
		return timestamp;
	}

}
