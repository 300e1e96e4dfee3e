/*
 * One entry in the message list, filled and read through setters and getters. Most values are
 * strings, including ids, counts and times, so nums must be parsed before any arithmetic; only
 * msgTypes and isCheck are ints. userId, buid and event have setters but no getters, so they can
 * be stored but not read back through this class.
 */
package com.yc.ai.group.model;

/**
 * 消息列表的一条
 */
public class MineMsgModel {

	private String uid;
	private String userId;
	private String buid;
	private String uname;
	private String title;
	private String image;
	private String qid;
	private String sender;
	private String receiver;
	private String msgData;
	/**
	 * msgTypes is an int and types is a string; they are separate fields, and nothing here keeps
	 * them in step.
	 */
	private int msgTypes;
	private String types;
	private String event;
	private String nums; // 未读条数
	/**
	 * createTime and times are separate strings, and this class enforces no format on either.
	 */
	private String createTime;
	private String times;
	private int isCheck; // 2已处理

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getMsgData() {
		return msgData;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

	public int getMsgTypes() {
		return msgTypes;
	}

	public void setMsgTypes(int msgTypes) {
		this.msgTypes = msgTypes;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

}
