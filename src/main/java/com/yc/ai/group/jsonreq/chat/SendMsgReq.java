/*
 * Outgoing chat message that addresses either a single receiver, set through setReceiver, or a
 * receivers array, given only through the four-argument constructor. sender, receiver and data are
 * public, while receivers, event and dtimeflag can be written but not read back from this class.
 */
package com.yc.ai.group.jsonreq.chat;

import com.yc.ai.group.jsonres.Receiver;

/**
 * 发往聊天服务器的消息
 */
public class SendMsgReq {

	public int sender; // 发信人
	public Receiver receiver; // 接收方
	private ReceiverUsers[] receivers; // 群发的接收方
	private int event; // 消息类型
	public String data; // 消息体
	/**
	 * Settable through setDtimeflag, with no getter.
	 */
	private int dtimeflag;

	public SendMsgReq() {
	}

	/**
	 * 群发消息
	 */
	public SendMsgReq(int sender, ReceiverUsers[] receivers, int event, String data) {
		this.sender = sender;
		this.receivers = receivers;
		this.event = event;
		this.data = data;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}

	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDtimeflag(int dtimeflag) {
		this.dtimeflag = dtimeflag;
	}

}
