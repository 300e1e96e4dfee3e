/*
 * One offline stock alert, with tid, title, publish time and int type and event codes. Only title
 * and pubtime have setters, so those two are the only fields outside code can change.
 */
package com.yc.ai.mine.jonres;

/**
 * 个股离线提醒
 */
public class Results {

	private String tid;
	private String title;
	private String pubtime; // 发布时间
	private int type;
	private int event;

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public int getType() {
		return type;
	}

	public int getEvent() {
		return event;
	}
}
