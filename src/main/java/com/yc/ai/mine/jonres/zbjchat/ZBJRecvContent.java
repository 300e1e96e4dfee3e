/*
 * Holds the data block of one received chat event: sender, optional target, text, room id and
 * video hash. One shape serves several events, so any field an event does not carry stays null, or
 * 0 for uid. The sender uid is an int while the target tuid is a String.
 */
package com.yc.ai.mine.jonres.zbjchat;

/**
 * 收到的一条聊天室消息的内容（talk、join、leave、play、delmac、p2p 的 data）
 */
public class ZBJRecvContent {

	/** 发消息者用户id **/
	private int uid;
	/** 发消息者昵称 **/
	private String nickname;
	/** 收消息者用户id，对所有人时为空 **/
	private String tuid;
	/** 收消息者昵称 **/
	private String tnickname;
	/** 消息内容 **/
	private String msg;
	/** 房间id **/
	private String rid;
	/** 播放的视频hash **/
	private String v_hash;

	public int getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTuid() {
		return tuid;
	}

	public String getTnickname() {
		return tnickname;
	}

	public String getMsg() {
		return msg;
	}

	public String getV_hash() {
		return v_hash;
	}

	public String getRid() {
		return rid;
	}
}
