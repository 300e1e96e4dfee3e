/*
 * One blocked user: the int buid, a user name and an image string, all read-only.
 */
package com.yc.ai.mine.jonres;

/**
 * 黑名单中的一个用户
 */
public class MineBlackListResult {

	private int buid;
	private String uname;
	private String image;

	public int getBuid() {
		return buid;
	}

	public String getUname() {
		return uname;
	}

	public String getImage() {
		return image;
	}
}
