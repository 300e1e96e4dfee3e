/*
 * User profile holder: only id, name and image are readable, while sex and intro are stored
 * without getters.
 */
package com.yc.ai.group.jsonres.userInfo;

/**
 * 用户信息
 */
public class UserInfo {

	private int c_id;
	private String uname;
	private String image;
	private int sex;
	private String intro;

	public int getC_id() {
		return c_id;
	}

	public String getUname() {
		return uname;
	}

	public String getImage() {
		return image;
	}

}
