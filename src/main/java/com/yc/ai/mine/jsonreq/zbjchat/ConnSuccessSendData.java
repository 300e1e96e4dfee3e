/*
 * User data sent with the join event, filled field by field through setters. Its fields and types
 * match ZBJChatUserInfo, with recv_msg left out, so the received identity can be copied across one
 * value at a time with no conversion. Fields never set go out as null, 0 or false.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 进入聊天室（join）时发送的本人信息
 */
public class ConnSuccessSendData {

	private String avatarurl;
	private int id;
	private String ip;
	private int level;
	private boolean member;
	private String nickname;
	private String rid;
	private int sessionid;
	private int type;
	private int uid;
	private String v_hash;
	private int vip;

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMember(boolean member) {
		this.member = member;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setSessionid(int sessionid) {
		this.sessionid = sessionid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setV_hash(String v_hash) {
		this.v_hash = v_hash;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}
