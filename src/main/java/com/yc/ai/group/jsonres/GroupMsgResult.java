/*
 * Exposes a group's title and image through getters; c_id is stored but has no getter.
 */
package com.yc.ai.group.jsonres;

/**
 * 讨论组名称和头像
 */
public class GroupMsgResult {

	private int c_id;
	private String title;
	private String image;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

}
