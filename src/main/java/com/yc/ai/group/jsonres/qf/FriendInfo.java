/*
 * One friend in the bulk-send picker. isChecked is the only field with a setter, so selection is
 * the one thing callers change here, while c_id has no accessor.
 */
package com.yc.ai.group.jsonres.qf;

/**
 * 群发选择的好友
 */
public class FriendInfo {

	private int c_id;
	private String uname;
	private String image;
	private boolean isChecked;

	public String getUname() {
		return uname;
	}

	public String getImage() {
		return image;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
