/*
 * Request body for updating the profile introduction; the text goes in a field named intro.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 修改个人简介
 */
public class EditIntor {

	private String uid;
	private String intro;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
