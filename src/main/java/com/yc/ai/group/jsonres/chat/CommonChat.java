/*
 * Keeps only sender, which is public, and event, read through its getter; other fields of the
 * payload are not stored.
 */
package com.yc.ai.group.jsonres.chat;

/**
 * 推送消息的公共部分，按event分发
 */
public class CommonChat {

	public int sender;
	private int event;

	public int getEvent() {
		return event;
	}

}
