/*
 * Holds one message with an int sender, a receiver object, an int event code, an int timestamp and
 * a MsgDatas payload. Each value sits behind a getter and setter that store it without checks.
 */
package com.yc.ai.group.jsonres.enjoymsg;

public class EnjoyMessage {

	private int sender;
	private EnjoyMsgReceiver receiver;
	private int event;
	/**
	 * An int, with no conversion or range check here.
	 */
	private int timestamp;
	private MsgDatas data;
	
	
	
	public int getSender() {
		return sender;
	}



	public void setSender(int sender) {
		this.sender = sender;
	}



	public EnjoyMsgReceiver getReceiver() {
		return receiver;
	}



	public void setReceiver(EnjoyMsgReceiver receiver) {
		this.receiver = receiver;
	}



	public int getEvent() {
		return event;
	}



	public void setEvent(int event) {
		this.event = event;
	}



	public int getTimestamp() {
		return timestamp;
	}



	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}



	public MsgDatas getData() {
		return data;
	}



	public void setData(MsgDatas data) {
		this.data = data;
	}



	



	
}
