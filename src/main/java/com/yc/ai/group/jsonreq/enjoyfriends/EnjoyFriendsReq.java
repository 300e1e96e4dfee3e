/*
 * Holds a group id, group name and applicant name, all as strings, for a request to join a
 * discussion group; setters only.
 */
package com.yc.ai.group.jsonreq.enjoyfriends;

/**
 * 申请加入讨论组时上送的content
 */
public class EnjoyFriendsReq {

	private String qid; // 圈子id
	private String name; // 圈子名称
	private String username; // 申请人姓名

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
