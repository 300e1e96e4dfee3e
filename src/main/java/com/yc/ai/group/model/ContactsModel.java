/*
 * Mutable contact record covering a person (name, head icon, sex, login name, phone, address, age,
 * intro, remark, level) and a group (room id, name, icon). It also holds friend-request and
 * application state, reminder and receive settings, a pinyin key and a follow flag. Apart from the
 * int id, every property is a String that starts non-null, so getters return "" or a preset code
 * until a setter stores null. The accessors only get and set; none of them validates or converts a
 * value.
 */
package com.yc.ai.group.model;

/**
 * 联系人列表
 * 
 */
public class ContactsModel {

	private int id = 0;
	private String contacts_username = "";
	private String contacts_headicon = "";
	private String contacts_sex = "";
	private String contacts_loginname = "";
	private String contacts_phonenumber = "";
	private String contacts_address = "";
	/**
	 * Age and level are kept as text, so any numeric use needs parsing first.
	 */
	private String contacts_age = "";
	private String contacts_intro = "";
	private String contacts_remark = "";
	private String contacts_level = "";
	private String contacts_state = "";//state 状态=0 未操作好友申请的状态
	private String roomId = "";
	private String roomName = "";
	private String roomIcon = "";
	/**
	 * Unlike the other fields, these two start with fixed codes, "1" and "3", instead of the empty
	 * string.
	 */
	private String contacts_type = "1";
	private String room_manager_type = "3";
	/**
	 * contacts_serviceId and contacts_id are String fields separate from the int id, and nothing
	 * here keeps them in step.
	 */
	private String contacts_serviceId = "";
	private String contacts_id = "";
	/**
	 * Join time and apply_time are both plain Strings, so no date format is enforced when they are
	 * set.
	 */
	private String contacts_join_time = "";//state 申请加入群或成为好友的时间
	private String apply_time = "";
	private String apply_status = "";//state 申请的状态=0 申请未通过  =1 申请已通过
	private String isgad = ""; //是否为广告号,1为广告号
	private String istiren = "";//是否提醒
	private String receiver_news = "";//消息接收类型
	/**
	 * Only stored: nothing in this class derives the pinyin from the user or group name, so it
	 * must be set alongside the name.
	 */
	private String pinyin="";//用户名或群名的汉字首字拼音缩写
	/**
	 * A separate field from contacts_headicon; setting one does not change the other.
	 */
	private String contact_loaclIcon = "";
	private String isFriends = "";//0未关注 1已关注

	/**
	 * The follow flag is held as text "0" or "1", not as a boolean.
	 */
	public void setIsFriends(String isFriends) {
		this.isFriends = isFriends;
	}

	public String getIsFriends() {
		return isFriends;
	}




	public String getContact_loaclIcon() {
		return contact_loaclIcon;
	}

	public void setContact_loaclIcon(String contact_loaclIcon) {
		this.contact_loaclIcon = contact_loaclIcon;
	}


	public String getApply_time() {
		return apply_time;
	}



	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}



	/**
	 * Returns the application status text; with the empty default it matches neither "0" nor "1"
	 * until set.
	 */
	public String getApply_status() {
		return apply_status;
	}



	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}



	public String getIsgad() {
		return isgad;
	}



	public void setIsgad(String isgad) {
		this.isgad = isgad;
	}



	public String getIstiren() {
		return istiren;
	}



	public void setIstiren(String istiren) {
		this.istiren = istiren;
	}



	public String getReceiver_news() {
		return receiver_news;
	}



	public void setReceiver_news(String receiver_news) {
		this.receiver_news = receiver_news;
	}



	public String getPinyin() {
		return pinyin;
	}



	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}



	public String getContacts_join_time() {
		return contacts_join_time;
	}



	public void setContacts_join_time(String contacts_join_time) {
		this.contacts_join_time = contacts_join_time;
	}



	/**
	 * The int id starts at 0, which a caller cannot tell apart from an id that was deliberately
	 * set to 0.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getContacts_id() {
		return contacts_id;
	}



	public void setContacts_id(String contacts_id) {
		this.contacts_id = contacts_id;
	}



	public String getContacts_username() {
		return contacts_username;
	}

	public void setContacts_username(String contacts_username) {
		this.contacts_username = contacts_username;
	}

	public String getContacts_headicon() {
		return contacts_headicon;
	}

	public void setContacts_headicon(String contacts_headicon) {
		this.contacts_headicon = contacts_headicon;
	}

	public String getContacts_sex() {
		return contacts_sex;
	}

	public void setContacts_sex(String contacts_sex) {
		this.contacts_sex = contacts_sex;
	}

	public String getContacts_loginname() {
		return contacts_loginname;
	}

	public void setContacts_loginname(String contacts_loginname) {
		this.contacts_loginname = contacts_loginname;
	}

	public String getContacts_phonenumber() {
		return contacts_phonenumber;
	}

	public void setContacts_phonenumber(String contacts_phonenumber) {
		this.contacts_phonenumber = contacts_phonenumber;
	}

	public String getContacts_address() {
		return contacts_address;
	}

	public void setContacts_address(String contacts_address) {
		this.contacts_address = contacts_address;
	}

	public String getContacts_age() {
		return contacts_age;
	}

	public void setContacts_age(String contacts_age) {
		this.contacts_age = contacts_age;
	}

	public String getContacts_intro() {
		return contacts_intro;
	}

	public void setContacts_intro(String contacts_intro) {
		this.contacts_intro = contacts_intro;
	}

	public String getContacts_remark() {
		return contacts_remark;
	}

	public void setContacts_remark(String contacts_remark) {
		this.contacts_remark = contacts_remark;
	}

	public String getContacts_level() {
		return contacts_level;
	}

	public void setContacts_level(String contacts_level) {
		this.contacts_level = contacts_level;
	}

	public String getContacts_state() {
		return contacts_state;
	}

	public void setContacts_state(String contacts_state) {
		this.contacts_state = contacts_state;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomIcon() {
		return roomIcon;
	}

	public void setRoomIcon(String roomIcon) {
		this.roomIcon = roomIcon;
	}

	

	public String getContacts_serviceId() {
		return contacts_serviceId;
	}

	public void setContacts_serviceId(String contacts_serviceId) {
		this.contacts_serviceId = contacts_serviceId;
	}

	public String getContacts_type() {
		return contacts_type;
	}

	public void setContacts_type(String contacts_type) {
		this.contacts_type = contacts_type;
	}

	

	public String getRoom_manager_type() {
		return room_manager_type;
	}

	public void setRoom_manager_type(String room_manager_type) {
		this.room_manager_type = room_manager_type;
	}
	
	
	
}
