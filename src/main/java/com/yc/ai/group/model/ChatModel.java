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
	public int isShown;
	public int isSuccessful; // 0发送中 1成功 2失败
	public boolean isFrist;
	public boolean isOk;
	public int VoiceType;
	private String msg_type;
	private String msg_content;
	private String msg_from;
	private String msg_from_icon;
	private String msg_source;
	private String msg_to;
	private String msg_to_icon;
	private String msg_to_name;
	private String msg_time;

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

	public String getMsg_type() {
		return msg_type;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getMsg_from() {
		return msg_from;
	}

	public void setMsg_from(String msg_from) {
		this.msg_from = msg_from;
	}

	public String getMsg_from_icon() {
		return msg_from_icon;
	}

	public void setMsg_from_icon(String msg_from_icon) {
		this.msg_from_icon = msg_from_icon;
	}

	public void setMsg_source(String msg_source) {
		this.msg_source = msg_source;
	}

	public void setMsg_to(String msg_to) {
		this.msg_to = msg_to;
	}

	public String getMsg_to_icon() {
		return msg_to_icon;
	}

	public void setMsg_to_icon(String msg_to_icon) {
		this.msg_to_icon = msg_to_icon;
	}

	public void setMsg_to_name(String msg_to_name) {
		this.msg_to_name = msg_to_name;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

}
