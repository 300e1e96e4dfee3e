/*
 * Plain holder for a private-chat system notice, with the sender id and an intro text both
 * readable and writable.
 */
package com.yc.ai.group.jsonres.chat;

/**
 * 私聊系统消息的data
 */
public class SLSystemData {

	private String sender; // 消息发送id
	private String intro;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
