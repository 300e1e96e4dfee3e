/*
 * Mutable row for one stock reminder kept offline in mine_ggMsgTab. Every column is a String
 * except the int id.
 */
package com.yc.ai.mine.bean;

/**
 * 个股离线提醒（mine_ggMsgTab 的一行）
 */
public class GGOffLineMsg {

	private int id;
	private String ggId;
	private String title;
	/**
	 * time and nums are Strings, so sorting or counting by them needs parsing first.
	 */
	private String time;
	private String userId;
	private String nums;
	private String types;
	private String event;

	public void setId(int id) {
		this.id = id;
	}

	public String getGgId() {
		return ggId;
	}

	public void setGgId(String ggId) {
		this.ggId = ggId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}
}
