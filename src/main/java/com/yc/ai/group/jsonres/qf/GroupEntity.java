/*
 * Bean for one named group: an id, a type code, a Boolean click flag and a list of FriendInfo
 * members.
 */
package com.yc.ai.group.jsonres.qf;

import java.util.List;

public class GroupEntity {
	private int c_id;
	private String groupname;
	private int grouptype;//组类型 1通讯录 2群组
	
	
	/**
	 * Boxed Boolean that starts as false. A caller can still store null through the setter, and
	 * code that unboxes the getter's result would then fail.
	 */
	private Boolean isClick = false;
	
	public Boolean getIsClick() {
		return isClick;
	}
	public void setIsClick(Boolean isClick) {
		this.isClick = isClick;
	}
	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public int getGrouptype() {
		return grouptype;
	}
	public void setGrouptype(int grouptype) {
		this.grouptype = grouptype;
	}
	public List<FriendInfo> getFriendsinfo() {
		return friendsinfo;
	}
	public void setFriendsinfo(List<FriendInfo> friendsinfo) {
		this.friendsinfo = friendsinfo;
	}
	/**
	 * Declared after its accessors. It is null until setFriendsinfo runs.
	 */
	private	List<FriendInfo> friendsinfo;
	
	
	

}
