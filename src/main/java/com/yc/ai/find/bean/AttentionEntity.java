/*
 * Mutable pair of a user id and that user's follow state, each with a getter and a setter.
 */
package com.yc.ai.find.bean;

/**
 * 关注状态变化：个人主页关注或取消关注成功后，以tag "11"发给发现页
 */
public class AttentionEntity {

	/** 被关注用户的uid */
	private int uid;
	/** 1-已关注 0-未关注 */
	private int isAttr;

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getIsAttr() {
		return isAttr;
	}
	public void setIsAttr(int isAttr) {
		this.isAttr = isAttr;
	}
}
