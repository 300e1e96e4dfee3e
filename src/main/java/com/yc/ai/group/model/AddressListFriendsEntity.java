/*
 * Bean holding two lists of AddressListEntity. Both start empty, and each setter stores the list
 * it is given, null included.
 */
package com.yc.ai.group.model;

import java.util.ArrayList;
import java.util.List;

public class AddressListFriendsEntity {
	private List<AddressListEntity> callList = new ArrayList<AddressListEntity>();	// 亲朋好友
	private List<AddressListEntity> allList = new ArrayList<AddressListEntity>();

	/**
	 * Returns the stored list itself, so adding to it changes this entity.
	 */
	public List<AddressListEntity> getCallList() {
		return callList;
	}
	public void setCallList(List<AddressListEntity> callList) {
		this.callList = callList;
	}
	public List<AddressListEntity> getAllList() {
		return allList;
	}
	public void setAllList(List<AddressListEntity> allList) {
		this.allList = allList;
	}
}
