/*
 * Data sent with a group invitation: pid, title, a nickname and the message text, all strings set
 * one by one.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 邀请好友入群时发送的数据
 */
public class SLSendData {

	private String pid;
	private String title;
	private String nickname;
	private String msg;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
