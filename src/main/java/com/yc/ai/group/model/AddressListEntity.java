/*
 * Contact entry filled field by field through setters. Callers can read the name, image and
 * sortLetters, but c_id and pinyin have setters only, and sortLetters has a getter but no setter.
 */
package com.yc.ai.group.model;

/**
 * 通讯录好友
 */
public class AddressListEntity {

	private int c_id;
	private String uname;
	private String image;
	private String pinyin;
	private String sortLetters; // 显示数据拼音的首字母

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSortLetters() {
		return sortLetters;
	}

}
