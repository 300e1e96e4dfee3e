/*
 * Holds the text of one notice in its single content field, which can be both read and written.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 一条公告
 */
public class ZBJNoiteData {

	/** 公告内容 **/
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
