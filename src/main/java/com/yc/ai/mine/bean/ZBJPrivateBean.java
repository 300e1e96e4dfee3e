/*
 * One private message in a live room: sender and receiver ids and nicknames, the room id, the
 * text, the time and a sent-by-me flag. Every field is a String except send.
 */
package com.yc.ai.mine.bean;

/**
 * 直播间私聊的一条消息
 */
public class ZBJPrivateBean {

	/** 发消息者用户id **/
	private String uid;
	/** 发消息者昵称 **/
	private String nickname;
	/** 收消息者用户id **/
	private String tid;
	/** 收消息者昵称 **/
	private String tnickname;
	/** 房间id **/
	private String rid;
	/** 消息内容 **/
	private String msg;
	/** 我的用户id **/
	private String muid;
	/** 时间 **/
	private String times;
	/** 是否我发出的 **/
	private boolean send;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTnickname() {
		return tnickname;
	}

	public void setTnickname(String tnickname) {
		this.tnickname = tnickname;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMuid() {
		return muid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	/**
	 * times is a String, so ordering messages by it needs parsing.
	 */
	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	/**
	 * send gives the same answer as comparing uid with muid, but as a ready flag; it has no setter
	 * in this class.
	 */
	public boolean isSend() {
		return send;
	}
}
