/*
 * Feedback submission body: user id, name, text content and a sing value, all strings set one by
 * one through setters.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 意见反馈
 */
public class MineYJFK {

	private String uid;
	private String uname;
	private String content;
	private String sing;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSing(String sing) {
		this.sing = sing;
	}
}
