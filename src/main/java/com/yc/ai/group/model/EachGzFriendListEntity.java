/*
 * Same two-list shape as the address entity but holding FriendsModel. Both lists start empty, and
 * each setter stores the list it is given, null included.
 */
package com.yc.ai.group.model;

import java.util.ArrayList;
import java.util.List;

public class EachGzFriendListEntity {
	private List<FriendsModel> callList = new ArrayList<FriendsModel>();
	private List<FriendsModel> allList = new ArrayList<FriendsModel>();

	public List<FriendsModel> getCallList() {
		return callList;
	}
	public void setCallList(List<FriendsModel> callList) {
		this.callList = callList;
	}
	public List<FriendsModel> getAllList() {
		return allList;
	}
	public void setAllList(List<FriendsModel> allList) {
		this.allList = allList;
	}
}
