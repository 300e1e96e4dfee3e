/*
 * Serializable friend entry for the mutual-follow list. EachGzFriendListParser fills c_id, uname
 * and image but leaves sortLetters null, so sortLetters must be set before sorting with
 * EachGzFriendsComparator. clickFlag holds the selection state.
 */
package com.yc.ai.group.model;

import java.io.Serializable;

/**
 * 互相关注的好友
 */
public class FriendsModel implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int c_id;
	private String uname;
	private String image;
	private String sortLetters; // 显示数据拼音的首字母
	private boolean clickFlag; // 是否选中

	public int getC_id() {
		return c_id;
	}

	public String getUname() {
		return uname;
	}

	public String getImage() {
		return image;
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

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
