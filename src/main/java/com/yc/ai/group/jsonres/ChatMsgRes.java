/*
 * Holds a chat message's sender, event code and receiver; sender and event stay -1 until they are
 * assigned.
 */
package com.yc.ai.group.jsonres;

public class ChatMsgRes {
	public int sender = -1;       //发信人
	public int event = -1;
	public Receiver receiver ;
	
	public int getSender() {
		return sender;
	}
	public void setSender(int sender) {
		this.sender = sender;
	}
	public int getEvent() {
		return event;
	}
	public void setEvent(int event) {
		this.event = event;
	}
	
}
