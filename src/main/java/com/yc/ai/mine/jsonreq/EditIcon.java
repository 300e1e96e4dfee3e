/*
 * Request body pairing a user id with the new avatar image value, both strings.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 修改头像
 */
public class EditIcon {

	private String uid;
	private String image;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
