/*
 * One contact entry with its group id and name, user fields, pinyin, a sort letter, and checked
 * and customer-service flags. Display fields have getters, c_id and pinyin have none, and this
 * class sets no field itself.
 */
package com.yc.ai.group.jsonres.fs;

/**
 * 通讯录好友
 */
public class FriendsLists {

	private int gid; // 分组id
	private String groupname;
	private int c_id;
	private String uname;
	private String image;
	private String pinyin;
	private String sortLetters;
	private boolean checked;
	private boolean customerServices; // 是否客服

	public int getGid() {
		return gid;
	}

	public String getGroupname() {
		return groupname;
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

	public boolean isChecked() {
		return checked;
	}

	public boolean isCustomerServices() {
		return customerServices;
	}

}
