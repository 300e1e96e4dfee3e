/*
 * Offline summary of new messages in one discussion group: id, title, image, unread count, latest
 * time, event type and data. notice is transient, so serialization skips it; it is filled only
 * through setNotice.
 */
package com.yc.ai.mine.jonres;

import com.yc.ai.mine.bean.NoticeMark;

/**
 * 讨论组离线消息：讨论组内的新消息
 */
public class CircleMsg {

	private int c_id;
	private String title;
	private String image;
	private int nums; // 未读条数
	private int lastestTime;
	private String evtype;
	private String data;
	private transient NoticeMark notice;

	public int getC_id() {
		return c_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public int getNums() {
		return nums;
	}

	public int getLastestTime() {
		return lastestTime;
	}

	public String getEvtype() {
		return evtype;
	}

	public String getData() {
		return data;
	}

	public void setNotice(NoticeMark notice) {
		this.notice = notice;
	}
}
