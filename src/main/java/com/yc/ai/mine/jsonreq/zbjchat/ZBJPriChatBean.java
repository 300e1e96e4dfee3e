/*
 * Content of a received private message: sender and target ids and nicknames, room id and text.
 * Unlike ZBJRecvContent, the sender uid here is a String.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 收到的私聊（p2p）内容
 */
public class ZBJPriChatBean {

	/** 发消息者用户id **/
	private String uid;
	private String nickname;
	/** 收消息者用户id **/
	private String tuid;
	private String tnickname;
	private String rid;
	private String msg;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTuid() {
		return tuid;
	}

	public String getTnickname() {
		return tnickname;
	}

	public String getRid() {
		return rid;
	}

	public String getMsg() {
		return msg;
	}
}
