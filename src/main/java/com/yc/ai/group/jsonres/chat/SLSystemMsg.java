/*
 * Holds one system message with the same addressing and flag fields as a chat record, plus a
 * systype code. Its payload is a structured SLSystemData object rather than text. Getters and
 * setters store values without checks, and toString renders all fields as one line.
 */
package com.yc.ai.group.jsonres.chat;

public class SLSystemMsg {
	private int c_id;

	private int sender;// 发信人

	private int receiver;// 收信人

	// 接收消息类型1:接受单个人,2:接收群,3:指定人数群发
	private int rcvtype;

	private int evtype;

	/**
	 * toString embeds this value through its own toString, and prints null when it is unset.
	 */
	private SLSystemData data;

	private int isoff;// 是否离线消息 1代表消息离开时已发送

	/**
	 * An int, with no conversion done in this class.
	 */
	private int createtime;// 创建时间

	private int isdeleted;// 删除标记

	private int systype;// 系统消息类型 1解禁时间 2申请群 3 群人数变化
	
	

	public int getEvtype() {
		return evtype;
	}

	public void setEvtype(int evtype) {
		this.evtype = evtype;
	}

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

	public int getRcvtype() {
		return rcvtype;
	}

	public void setRcvtype(int rcvtype) {
		this.rcvtype = rcvtype;
	}

	public SLSystemData getData() {
		return data;
	}

	public void setData(SLSystemData data) {
		this.data = data;
	}

	public int getIsoff() {
		return isoff;
	}

	public void setIsoff(int isoff) {
		this.isoff = isoff;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public int getIsdeleted() {
		return isdeleted;
	}

	public void setIsdeleted(int isdeleted) {
		this.isdeleted = isdeleted;
	}

	public int getSystype() {
		return systype;
	}

	public void setSystype(int systype) {
		this.systype = systype;
	}


	/**
	 * Prints all ten fields in their declaration order, including data and systype.
	 */
	@Override
	public String toString() {
		return "SLSystemMsg [c_id=" + c_id + ", sender=" + sender
				+ ", receiver=" + receiver + ", rcvtype=" + rcvtype
				+ ", evtype=" + evtype + ", data=" + data + ", isoff=" + isoff
				+ ", createtime=" + createtime + ", isdeleted=" + isdeleted
				+ ", systype=" + systype + "]";
	}

}
