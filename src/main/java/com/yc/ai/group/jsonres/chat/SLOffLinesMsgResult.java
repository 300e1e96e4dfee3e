/*
 * Holds one chat message record: sender, receiver, delivery type, content type, a string payload,
 * an offline flag, a creation time and a deletion mark, plus a separate isSource marker. Each
 * field has a plain getter and setter that store values without checks, and toString renders the
 * record as a single line of text.
 */
package com.yc.ai.group.jsonres.chat;

public class SLOffLinesMsgResult {
	private int c_id;
	private int sender;// 发信人
	private int receiver;// 收信人
	private int rcvtype;// 接收消息类型1:接受单个人,2:接收群,3:指定人数群发
	private int evtype;// 推送数据类型 0代表文本,1代表语音,2代表图片,3代表视频4群提醒,5系统提醒 9 未知类型
	private String data;// 数据
	private int isoff;// 是否离线消息 1代表消息离开时已发送 2 作为离线消息发送
	/**
	 * Held as an int; this class does no unit conversion or date handling.
	 */
	private int createtime;// 创建时间
	private int isdeleted;// 删除标记
	// 插入是否是自己的消息
	private int isSource=0;

	public int getIsSource() {
		return isSource;
	}

	public void setIsSource(int isSource) {
		this.isSource = isSource;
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

	public int getEvtype() {
		return evtype;
	}

	public void setEvtype(int evtype) {
		this.evtype = evtype;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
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

	/**
	 * Prints every field except isSource, under the label SLOffLinesMsg; a null data prints as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "SLOffLinesMsg [c_id=" + c_id + ", sender=" + sender
				+ ", receiver=" + receiver + ", rcvtype=" + rcvtype
				+ ", evtype=" + evtype + ", data=" + data + ", isoff=" + isoff
				+ ", createtime=" + createtime + ", isdeleted=" + isdeleted
				+ "]";
	}

}
