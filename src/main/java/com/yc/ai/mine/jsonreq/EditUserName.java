/*
 * Request body for changing the nickname: the user id and the new uname, both strings.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 修改昵称
 */
public class EditUserName {

	private String uid;
	private String uname;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
