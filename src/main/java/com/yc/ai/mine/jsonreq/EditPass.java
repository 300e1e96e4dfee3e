/*
 * Request body to check the current password, which is sent in a field named psword.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 校验原密码
 */
public class EditPass {

	private String uid;
	private String psword;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPsword(String psword) {
		this.psword = psword;
	}
}
