/*
 * Push envelope with sender, receiver, event code, a typed TiRenData payload and a timestamp;
 * callers can read only the receiver and the payload.
 */
package com.yc.ai.group.jsonres.chat;

import com.yc.ai.group.jsonres.Receiver;

/**
 * 踢人推送消息
 */
public class TiRen {

	private int sender;
	private Receiver receiver;
	private int event;
	private TiRenData data;
	private int timestamp;

	public Receiver getReceiver() {
		return receiver;
	}

	public TiRenData getData() {
		return data;
	}

}
