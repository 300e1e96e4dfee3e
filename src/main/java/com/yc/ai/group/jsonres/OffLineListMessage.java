/*
 * One offline message holding room id, sender, receiver, event type, message type, data, creation
 * time and a source flag. Most fields have both a getter and a setter, so a row can be built or
 * changed in code as well as parsed. message_type can only be read and isSource can only be
 * written.
 */
package com.yc.ai.group.jsonres;

/**
 * 离线消息
 */
public class OffLineListMessage {

	private int c_id; // 房间id
	private int sender;
	private int receiver;
	private int evtype;
	/**
	 * Getter only, so it keeps whatever value was filled when the object was created.
	 */
	private int message_type;
	private String data;
	private int createtime;
	/**
	 * Setter only; this class never reads it back.
	 */
	private int isSource;

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public int getSender() {
		return sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}

	public int getReceiver() {
		return receiver;
	}

	public void setReceiver(int receiver) {
		this.receiver = receiver;
	}

	public int getEvtype() {
		return evtype;
	}

	public void setEvtype(int evtype) {
		this.evtype = evtype;
	}

	public int getMessage_type() {
		return message_type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public void setIsSource(int isSource) {
		this.isSource = isSource;
	}

}
