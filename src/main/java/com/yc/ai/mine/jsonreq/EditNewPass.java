/*
 * Request body for setting a new password: uid, the new password and its confirmation under the
 * field name confirpwd. It has setters only.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 设置新密码
 */
public class EditNewPass {

	private String uid;
	private String newpwd;
	private String confirpwd;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}

	public void setConfirpwd(String confirpwd) {
		this.confirpwd = confirpwd;
	}
}
