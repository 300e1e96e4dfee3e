/*
 * Request body for changing sex, with the code passed as a string rather than the int used in
 * UserInfo.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 修改性别
 */
public class EditSex {

	private String uid;
	private String sex;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
