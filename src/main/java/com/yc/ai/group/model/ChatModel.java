/*
 * One chat message row: sender, Receiver, event code and data payload, plus time, room id and a
 * local file path. sender, event and data are public and also wrapped by accessors, so code may
 * change them either way. isShown, isSuccessful, isFrist, isOk and VoiceType are public fields
 * with no accessors.
 */
package com.yc.ai.group.model;

import com.yc.ai.group.jsonres.Receiver;

/**
 * 聊天列表的一条消息
 */
public class ChatModel {

	public int sender; // 发信人
	private Receiver receiver;
	public int event;
	public String data;
	private String time;
	private String roomId;
	private String localUrl; // 本地文件
	/**
	 * An int flag, unlike the boolean isFrist and isOk.
	 */
	public int isShown;
	public int isSuccessful; // 0发送中 1成功 2失败
	public boolean isFrist;
	public boolean isOk;
	public int VoiceType;

	public int getSender() {
		return sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

}
