/*
 * Payload of one talk message: the sender's identity, the text, style and talk type, and an
 * optional target. Several fields have other types than in ZBJChatUserInfo: level, sessionid and
 * vip are Strings here, so they must be converted when copied in. Any field left unset is sent as
 * null, 0 or false.
 */
package com.yc.ai.mine.jsonreq.zbjchat;

/**
 * 发言（talk）的内容
 */
public class ZBJChatSendMsgBean {

	/** 发言区域：room **/
	private String area;
	private String avatarurl;
	private int id;
	private String ip;
	private String level;
	private boolean member;
	/** 消息内容 **/
	private String msg;
	private String nickname;
	private String rid;
	private String sessionid;
	/** 文字样式 **/
	private String style;
	/**
	 * An int code; no value is checked or fixed by this class.
	 */
	private int talktype;
	/** 对谁说，空为所有人 **/
	private String tnickname;
	/**
	 * Target user id, a String while the sender uid below is an int; set it together with
	 * tnickname so the two name the same user.
	 */
	private String tuid;
	private int uid;
	private String v_hash;
	private String vip;
	/**
	 * A String here, while type is an int in ZBJChatUserInfo and ConnSuccessSendData.
	 */
	private String type;

	public void setArea(String area) {
		this.area = area;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMember(boolean member) {
		this.member = member;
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

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setTalktype(int talktype) {
		this.talktype = talktype;
	}

	public void setTnickname(String tnickname) {
		this.tnickname = tnickname;
	}

	public void setTuid(String tuid) {
		this.tuid = tuid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setV_hash(String v_hash) {
		this.v_hash = v_hash;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setType(String type) {
		this.type = type;
	}
}
