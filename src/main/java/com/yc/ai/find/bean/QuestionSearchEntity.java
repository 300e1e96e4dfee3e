/*
 * Holds one question from a search result. NewSearchActivity reads its id, type, satisfied flag,
 * author name and image to open the detail page.
 */
package com.yc.ai.find.bean;

/**
 * 搜索问题列表的一条
 */
public class QuestionSearchEntity {

	private int c_id;
	private int columnId;
	/**
	 * A long, unlike the int ids and counts around it.
	 */
	private long createtime;
	/** 是否是满意的回答 0-不是 1-是 */
	private int issatisfy;
	private String subject;
	private int replies;
	private String image;
	private String uname;
	private int type;
	private int status;

	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	/**
	 * columnId, createtime and status have setters only; nothing here reads them back.
	 */
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public int getIssatisfy() {
		return issatisfy;
	}
	public void setIssatisfy(int issatisfy) {
		this.issatisfy = issatisfy;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public int getReplies() {
		return replies;
	}
	public void setReplies(int replies) {
		this.replies = replies;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
