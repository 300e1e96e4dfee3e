/*
 * Mutable group room record: name, icon, classification, intro, address, remark, type, creation
 * time, sort value, service id, room id, user id, visibility flag, notice picture, ad flag and a
 * new-message tip. The accessors come first and the fields they use are declared further down.
 * Strings start empty, except isgad, which is null until set, and seeinfo, which starts at "2".
 */
package com.yc.ai.group.model;

public class Group_Room_Model {

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getGroup_icon() {
		return group_icon;
	}
	public void setGroup_icon(String group_icon) {
		this.group_icon = group_icon;
	}
	public String getGroup_classify() {
		return group_classify;
	}
	public void setGroup_classify(String group_classify) {
		this.group_classify = group_classify;
	}
	public String getGroup_intro() {
		return group_intro;
	}
	public void setGroup_intro(String group_intro) {
		this.group_intro = group_intro;
	}
	public String getGroup_address() {
		return group_address;
	}
	public void setGroup_address(String group_address) {
		this.group_address = group_address;
	}
	public String getGroup_remark() {
		return group_remark;
	}
	public void setGroup_remark(String group_remark) {
		this.group_remark = group_remark;
	}
	public String getGroup_type() {
		return group_type;
	}
	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}
	/**
	 * The creation time is held as a plain String, so no date format is checked.
	 */
	public String getGroup_create_time() {
		return group_create_time;
	}
	public void setGroup_create_time(String group_create_time) {
		this.group_create_time = group_create_time;
	}
	/**
	 * The sort value is text; comparing two values as Strings orders "10" before "9".
	 */
	public String getGroup_sort() {
		return group_sort;
	}
	public void setGroup_sort(String group_sort) {
		this.group_sort = group_sort;
	}
	public String getGroup_serviceid() {
		return group_serviceid;
	}
	public void setGroup_serviceid(String group_serviceid) {
		this.group_serviceid = group_serviceid;
	}
	/**
	 * Declared after the accessors that use them, which Java allows because class members may
	 * appear in any order.
	 */
	private int id=0;
	private String group_name="";
	private String group_icon="";
	private String group_classify="";
	private String group_intro="";
	private String group_address="";
	private String group_remark="";
	private String group_type="";
	private String group_create_time="";
	private String group_sort="";
	private String group_serviceid="";
	private  String roomId="";
	private String userId="";
	private String seeinfo = "2";//2 可看到信息， 1 不可看到信息
	private String group_notice_pic = "";

	/**
	 * Has no initializer, so getIsgad returns null, not "", until it is set; a caller reading its
	 * content needs a null check first.
	 */
	private String isgad;

	private String newMsgTip = "";

	public String getNewMsgTip() {
		return newMsgTip;
	}

	public void setNewMsgTip(String newMsgTip) {
		this.newMsgTip = newMsgTip;
	}

	public void setSeeinfo(String seeinfo) {
		this.seeinfo = seeinfo;
	}
	public String getSeeinfo() {
		return seeinfo;
	}
	public void setIsgad(String isgad) {
		this.isgad = isgad;
	}
	public String getIsgad() {
		return isgad;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getGroup_notice_pic() {
		return group_notice_pic;
	}
	public void setGroup_notice_pic(String group_notice_pic) {
		this.group_notice_pic = group_notice_pic;
	}



	
}
