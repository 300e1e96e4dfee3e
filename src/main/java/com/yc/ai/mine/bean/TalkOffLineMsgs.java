/*
 * Mutable row for one offline conversation entry in mine_talk_tab; discussion groups, private
 * chats and comments share this one shape. Each column has a getter and setter. Every value is a
 * String except the int id and isChecked.
 */
package com.yc.ai.mine.bean;

/**
 * 讨论组、私聊、评论等离线消息（mine_talk_tab 的一行）
 */
public class TalkOffLineMsgs {

	private int id;
	/**
	 * The accessors for tId are named gettId and settId, with the lowercase t kept.
	 */
	private String tId;
	private String title;
	/**
	 * The unread count is a String here, though CircleMsg and OneToOneTalk parse it as an int;
	 * convert when copying.
	 */
	private String nums; // 未读消息数目
	/**
	 * lastTime and createTime are both Strings, unlike the int times of the parsed offline
	 * messages.
	 */
	private String lastTime;
	private String types; // 消息类型
	private String uid;
	private String uname;
	private String qid;
	private String buid;
	private String image;
	/**
	 * sender and receiver are Strings here, while OneToOneTalk holds them as ints.
	 */
	private String sender;
	private String receiver;
	private String userId; // 所属用户
	/**
	 * isChecked is an int flag, not a boolean, so callers compare it against numeric values.
	 */
	private int isChecked; // 是否查看过
	/**
	 * msgData and msgTypes hold the message body and its kind as Strings, next to the separate
	 * types column.
	 */
	private String msgData;
	private String msgTypes;
	private String createTime;

	public void setId(int id) {
		this.id = id;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getBuid() {
		return buid;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public String getMsgData() {
		return msgData;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

	public String getMsgTypes() {
		return msgTypes;
	}

	public void setMsgTypes(String msgTypes) {
		this.msgTypes = msgTypes;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
