/*
 * Read-only notice that someone accepted a discussion-group invitation. It gives the user, the
 * group id and name, event and receive types, and an int creation time.
 */
package com.yc.ai.mine.jonres;

/**
 * 讨论组离线消息：同意加入的提醒
 */
public class Accept {

	private int uid;
	private String username;
	private String qid;
	private String name; // 讨论组名称
	private int evtype;
	private int rcvtype;
	private int createtime;

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getQid() {
		return qid;
	}

	public String getName() {
		return name;
	}

	public int getEvtype() {
		return evtype;
	}

	public int getRcvtype() {
		return rcvtype;
	}

	public int getCreatetime() {
		return createtime;
	}
}
