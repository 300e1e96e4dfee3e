/*
 * Contact-book group with an id and a name, each with a getter and a setter, so a group can be
 * parsed or built in code.
 */
package com.yc.ai.group.jsonres.addresslist;

/**
 * 通讯录中好友分组
 */
public class AddressGroupList {

	private int c_id; // 分组id
	private String groupname; // 分组名称

	public int getC_id() {
		return c_id;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

}
