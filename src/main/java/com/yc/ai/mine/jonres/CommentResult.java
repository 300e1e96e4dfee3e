/*
 * Offline reminder of new comments on one item: ids, type, column, satisfaction flag, title, count
 * and an int creation time. The transient notice is skipped by serialization and set only through
 * setNotice.
 */
package com.yc.ai.mine.jonres;

import com.yc.ai.mine.bean.NoticeMark;

/**
 * 离线评论提醒
 */
public class CommentResult {

	private int tid;
	private int type;
	private int columnId;
	private int issatisfy;
	private String title;
	private int nums; // 新评论条数
	private int createtime;
	private transient NoticeMark notice;

	public int getTid() {
		return tid;
	}

	public int getType() {
		return type;
	}

	public int getColumnId() {
		return columnId;
	}

	public int getIssatisfy() {
		return issatisfy;
	}

	public String getTitle() {
		return title;
	}

	public int getNums() {
		return nums;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setNotice(NoticeMark notice) {
		this.notice = notice;
	}
}
