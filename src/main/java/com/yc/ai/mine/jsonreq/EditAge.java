/*
 * Request body for changing a user's age, with uid and age both sent as strings.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 修改年龄
 */
public class EditAge {

	private String uid;
	private String age;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
