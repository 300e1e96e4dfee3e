/*
 * Holds one friend entry with uid, friendsid, c_id and gid ids, a name, an image, sort letters, an
 * isshow flag and a checked flag. Each field sits behind a plain getter and setter that store
 * values without validation.
 */
package com.yc.ai.group.jsonres.addresslist;

public class AddressFriendList {

	private int uid ;
	/**
	 * Starts false; its accessors are named isChecked and setChecked rather than the usual get and
	 * set forms.
	 */
	private boolean isChecked ;
	private int isshow;
	private String uname ;
	/**
	 * Nothing here derives this from uname; it holds exactly what was set.
	 */
	private String sortLetters ;
	private int friendsid ;
	private int c_id ;
	private String image ;
	/**
	 * Kept as a String, while uid, friendsid and c_id are ints.
	 */
	private String gid;
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getIsshow() {
		return isshow;
	}
	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public int getFriendsid() {
		return friendsid;
	}
	public void setFriendsid(int friendsid) {
		this.friendsid = friendsid;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	
	
}
