/*
 * Record of one bulk-sent message: receiver ids and names, the receiver count, event type,
 * payload, local file path and time, all stored as strings. localUrl can be read here but has no
 * setter.
 */
package com.yc.ai.group.model;

/**
 * 群发消息记录
 */
public class QF_MessageModel {

	private String receiverId;
	private String receiverName; // 群消息发送联系人
	/**
	 * Stored as text, so parse it before using it as a count.
	 */
	private String receiverNum; // 群消息接收人数
	private String event; // 消息类型
	private String data;
	private String localUrl;
	private String time;

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverNum() {
		return receiverNum;
	}

	public void setReceiverNum(String receiverNum) {
		this.receiverNum = receiverNum;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
