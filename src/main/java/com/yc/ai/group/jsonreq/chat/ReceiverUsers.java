/*
 * A write-only recipient entry, filled through setters and held in the receivers array of
 * SendMsgReq.
 */
package com.yc.ai.group.jsonreq.chat;

/**
 * 群发消息的一个接收方：type 1为讨论组，0为个人
 */
public class ReceiverUsers {

	private int id;
	private int type;

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

}
