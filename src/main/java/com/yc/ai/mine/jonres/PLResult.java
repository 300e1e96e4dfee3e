/*
 * Holds one of my comments: its id and text, the id and title of the post it was made on, and the
 * user, type, status and an int creation time. The class has only getters, so nothing in it can
 * change a field once the object exists.
 */
package com.yc.ai.mine.jonres;

/**
 * 我的评论
 */
public class PLResult {

	private int c_id; // 评论id
	private int tid; // 帖子id
	private int uid;
	private int type;
	private String status;
	private String title; // 帖子标题
	private String content; // 评论内容
	private int createtime;

	public int getC_id() {
		return c_id;
	}

	public int getTid() {
		return tid;
	}

	public int getUid() {
		return uid;
	}

	public int getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getCreatetime() {
		return createtime;
	}
}
