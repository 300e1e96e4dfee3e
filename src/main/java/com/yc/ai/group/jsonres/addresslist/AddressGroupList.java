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

}
