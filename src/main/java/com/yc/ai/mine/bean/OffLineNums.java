/*
 * Plain holder for three offline message counts (announcements, comments and chats), each an int
 * that is 0 until set.
 */
package com.yc.ai.mine.bean;

/**
 * 离线消息
 * 提示数字
 */
public class OffLineNums {
	private int ggNums;//公告
	private int commentNums;
	private int talkNums;
	public int getGgNums() {
		return ggNums;
	}
	public void setGgNums(int ggNums) {
		this.ggNums = ggNums;
	}
	public int getCommentNums() {
		return commentNums;
	}
	public void setCommentNums(int commentNums) {
		this.commentNums = commentNums;
	}
	public int getTalkNums() {
		return talkNums;
	}
	public void setTalkNums(int talkNums) {
		this.talkNums = talkNums;
	}
}
