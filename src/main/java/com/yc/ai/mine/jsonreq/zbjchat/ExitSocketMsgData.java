/*
 * User data sent with the leave event, plus a message text and a reason. Its types differ from the
 * join data: vip and uid are Strings here, and the connection id is named c_id rather than id.
 * Values taken from ZBJChatUserInfo therefore need converting, and the id has to go into a
 * differently named field.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 退出聊天室（leave）时发送的本人信息
 */
public class ExitSocketMsgData {

	private String ip;
	private int c_id;
	private int level;
	private String msg;
	private String nickname;
	private String rid;
	private String vip;
	private String v_hash;
	private int type;
	private String uid;
	/** 退出原因 **/
	private String descript;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setV_hash(String v_hash) {
		this.v_hash = v_hash;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}
}
