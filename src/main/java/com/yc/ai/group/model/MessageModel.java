/*
 * Mutable message record: body, event, time, sender and receiver ids and names, room id, name and
 * icon, sender icon, local URL, tid, offline count, line-break type, receiver kind and a send
 * state. Unlike the other models here, its String fields have no initializer and read as null
 * until set. id and sendState start at 0.
 */
package com.yc.ai.group.model;

public class MessageModel {

	private int id=0;
	/**
	 * The message body and the event are free text; no format is enforced when they are set.
	 */
	private String msg_data;
	private String msg_event;
	private String msg_time;
	private String msg_senderId;
	private String msg_senderName;
	private String msg_receiverId;
	private String msg_receiverName;
	private String roomId;
	private String tid;
	private String roomName;
	private String localUrl;
	private String senderIcon;
	private String roomIcon;
	/**
	 * The offline count is stored as text, so any arithmetic on it needs parsing first.
	 */
	private String nums;//离线消息数量
	private String types;//消息换行类型,房间添加人有用
	/**
	 * The two receiver kinds are the strings "0" and "1", not ints.
	 */
	private String receiverType;//接收类型，单聊或群聊,0单聊，1群聊
	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getMsg_data() {
		return msg_data;
	}

	public void setMsg_data(String msg_data) {
		this.msg_data = msg_data;
	}

	public String getMsg_event() {
		return msg_event;
	}

	public void setMsg_event(String msg_event) {
		this.msg_event = msg_event;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public String getMsg_senderId() {
		return msg_senderId;
	}

	public void setMsg_senderId(String msg_senderId) {
		this.msg_senderId = msg_senderId;
	}

	public String getMsg_senderName() {
		return msg_senderName;
	}

	public void setMsg_senderName(String msg_senderName) {
		this.msg_senderName = msg_senderName;
	}

	public String getMsg_receiverId() {
		return msg_receiverId;
	}

	public void setMsg_receiverId(String msg_receiverId) {
		this.msg_receiverId = msg_receiverId;
	}

	public String getMsg_receiverName() {
		return msg_receiverName;
	}

	public void setMsg_receiverName(String msg_receiverName) {
		this.msg_receiverName = msg_receiverName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * A public field with no accessors, read and written directly. It sits between the accessors
	 * but is initialised like any other field.
	 */
	public int sendState  = 0; //发送状态
	
	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getSenderIcon() {
		return senderIcon;
	}

	public void setSenderIcon(String senderIcon) {
		this.senderIcon = senderIcon;
	}

	public String getRoomIcon() {
		return roomIcon;
	}

	public void setRoomIcon(String roomIcon) {
		this.roomIcon = roomIcon;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getReceiverType() {
		return receiverType;
	}

	public void setReceiverType(String receiverType) {
		this.receiverType = receiverType;
	}
	
	
	
	
}
