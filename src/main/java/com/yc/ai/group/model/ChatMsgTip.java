/*
 * Row model for a chat tip: room id, uid and mineId as ints, plus type and tipTypes as strings,
 * each with a getter and setter.
 */
package com.yc.ai.group.model;

/**
 * 聊天提示语（chat_msg_tip 表）
 */
public class ChatMsgTip {

	private int groupId; // 房间id
	private int uid;
	private int mineId;
	/**
	 * Kept as a string, so compare it with "1".equals(type) or "2".equals(type), not as a number.
	 */
	private String type; // 提示语类型 1群聊 2私聊
	private String tipTypes;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getMineId() {
		return mineId;
	}

	public void setMineId(int mineId) {
		this.mineId = mineId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTipTypes() {
		return tipTypes;
	}

	public void setTipTypes(String tipTypes) {
		this.tipTypes = tipTypes;
	}

}
