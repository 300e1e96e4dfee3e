/*
 * One group member in the admin-setting list, with type coded as described on its field. addAdmin,
 * delAdmin and isChecked are public fields that callers read and write directly, with no
 * accessors.
 */
package com.yc.ai.group.jsonres.qz_mumber_list;

/**
 * 讨论组成员（设置管理员）
 */
public class Results {

	private int uid;
	private String username;
	private String image;
	private int type; // 1普通，2管理员，3创建者
	private String sortLetters;
	public boolean addAdmin;
	public boolean delAdmin;
	public boolean isChecked;

	public String getUsername() {
		return username;
	}

	public String getImage() {
		return image;
	}

	public int getType() {
		return type;
	}

	public String getSortLetters() {
		return sortLetters;
	}

}
