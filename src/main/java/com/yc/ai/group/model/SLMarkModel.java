/*
 * Private-chat friend marker: the user id, the other party's sender id, an int friend flag and the
 * side the row came from. isFriends is an int while the rest are strings, so compare isSource with
 * equals, not ==.
 */
package com.yc.ai.group.model;

/**
 * 私聊好友标记（sl_msg 表）
 */
public class SLMarkModel {

	private String uid;
	private String senderId;
	private int isFriends; // 1是好友
	private String isSource; // sender或receiver

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public int getIsFriends() {
		return isFriends;
	}

	public void setIsFriends(int isFriends) {
		this.isFriends = isFriends;
	}

	public void setIsSource(String isSource) {
		this.isSource = isSource;
	}

	public String getUid() {
		return uid;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getIsSource() {
		return isSource;
	}

}
