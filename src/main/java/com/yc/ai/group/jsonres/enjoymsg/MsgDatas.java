/*
 * Read-only payload of a group-join message, with five string fields; the group and user ids
 * therefore reach callers as text, not numbers.
 */
package com.yc.ai.group.jsonres.enjoymsg;

/**
 * 加入讨论组消息的数据：讨论组和申请人（或邀请人）
 */
public class MsgDatas {

	private String qid; // 讨论组id
	private String title; // 讨论组名称
	private String image; // 讨论组头像
	private String uid; // 申请人（邀请人）id
	private String uname; // 申请人（邀请人）名字

	public String getQid() {
		return qid;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

}
