/*
 * Mutable row for one offline comment notice as kept in mine_comment_Tab, with a getter and setter
 * for every column.
 */
package com.yc.ai.mine.bean;

/**
 * 评论离线消息（mine_comment_Tab 的一行）
 */
public class CommentOffLineMsg {

	private int id;
	private String tid;
	private String title;
	/**
	 * nums is a String here, while CommentResult carries the count as an int, so copying between
	 * the two needs a conversion.
	 */
	private String nums;
	private String userId;
	private String types;
	private int columnId;
	private int issatisfy;
	private int mark;
	/**
	 * createTime is also a String, against the int createtime of CommentResult; convert when
	 * filling this row from a parsed reminder.
	 */
	private String createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public int getIssatisfy() {
		return issatisfy;
	}

	public void setIssatisfy(int issatisfy) {
		this.issatisfy = issatisfy;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
