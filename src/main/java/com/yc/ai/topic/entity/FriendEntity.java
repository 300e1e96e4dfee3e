/*
 * Describes one friend who can be mentioned, with an id, a name, an avatar, a bio and a selection
 * flag. Unlike the post entities, it is not Serializable.
 */
package com.yc.ai.topic.entity;

/**
 * 可@的好友
 */
public class FriendEntity {

	private int cid;
	private String username;
	private String image;
	private String introducation;// 简介
	/**
	 * Stored as given; this class does not derive it from username.
	 */
	private String sortLetters;// 拼音首字母
	/**
	 * Starts as false and changes only through setClickFlag; nothing in this class resets it.
	 */
	private boolean clickFlag;// 是否选中

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIntroducation(String introducation) {
		this.introducation = introducation;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isClickFlag() {
		return clickFlag;
	}

	public void setClickFlag(boolean clickFlag) {
		this.clickFlag = clickFlag;
	}

}
