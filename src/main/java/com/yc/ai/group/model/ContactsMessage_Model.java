/*
 * Mutable message record holding type, content, time, source, read flag, sender and receiver ids
 * and icons, receiver name, room id and a local URL, plus int codes for message kinds. Every
 * String field starts as the empty string and id starts at 0. Getters therefore return "" rather
 * than null unless a setter stores null.
 */
package com.yc.ai.group.model;

/**
 * 动态消息
 * 
 */
public class ContactsMessage_Model {

	/* msg_type */
	public static final int SEND_MSG = 1; // 发送文字
	/**
	 * Codes 1 to 12 come in pairs: each odd code is a sent kind and the next even code is the
	 * matching received kind, e.g. SEND_IMG 3 and RECEIVER_IMG 4.
	 */
	public static final int RECEIVER_MSG = 2; // 接收文字
	public static final int SEND_IMG = 3; // 发送图片
	public static final int RECEIVER_IMG = 4; // 接收图片
	public static final int SEND_AUDIO = 5; // 发送语音
	public static final int RECEIVER_AUDIO = 6; // 接收语音
	public static final int SEND_SC = 7; // 发送文章
	public static final int RECEIVER_SC = 8; // 接收文章
	public static final int SEND_FACE = 9; // 发送表情
	public static final int RECEIVER_FACE = 10; // 接收表情
	public static final int SEND_STOCK = 11; //发送股票
	public static final int RECEIVER_STOCK = 12; //接收股票
	/**
	 * LEAVE_OUT is 16 and TIME is 15, both outside the paired range; 13 and 14 are not used by any
	 * constant here.
	 */
	public static final int LEAVE_OUT = 16;//退群消息
	public static final int TIME = 15;

	private int id = 0;
	/**
	 * msg_type is a String while the codes above are ints, so comparing them needs a conversion
	 * such as String.valueOf(SEND_MSG).
	 */
	private String msg_type = "";
	private String msg_content = "";
	private String msg_time = "";
	private String msg_source = "";
	private String msg_isRead = "";
	private String msg_from = "";
	private String msg_to = "";
	private String msg_from_icon = "";
	private String msg_to_icon = "";
	private String msg_to_name = "";
	private String roomId="";
	private String localUrl="";
	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getMsg_source() {
		return msg_source;
	}

	public void setMsg_source(String msg_source) {
		this.msg_source = msg_source;
	}

	public String getMsg_isRead() {
		return msg_isRead;
	}

	public void setMsg_isRead(String msg_isRead) {
		this.msg_isRead = msg_isRead;
	}

	public String getMsg_from() {
		return msg_from;
	}

	public void setMsg_from(String msg_from) {
		this.msg_from = msg_from;
	}

	public String getMsg_to() {
		return msg_to;
	}

	public void setMsg_to(String msg_to) {
		this.msg_to = msg_to;
	}

	public String getMsg_from_icon() {
		return msg_from_icon;
	}

	public void setMsg_from_icon(String msg_from_icon) {
		this.msg_from_icon = msg_from_icon;
	}

	public String getMsg_to_icon() {
		return msg_to_icon;
	}

	public void setMsg_to_icon(String msg_to_icon) {
		this.msg_to_icon = msg_to_icon;
	}

	public String getMsg_to_name() {
		return msg_to_name;
	}

	public void setMsg_to_name(String msg_to_name) {
		this.msg_to_name = msg_to_name;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
