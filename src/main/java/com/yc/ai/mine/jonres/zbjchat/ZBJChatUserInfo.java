/*
 * Stores the current user's identity in a live room's chat, as returned next to the socket
 * address: connection id, user id, nickname, avatar, IP, level, membership, room id, session id,
 * type, room hash, VIP value and receive setting. It is Serializable and read-only.
 */
package com.yc.ai.mine.jonres.zbjchat;

import java.io.Serializable;

/**
 * 直播间聊天的用户信息（video/getSocketUrl 返回的 userinfo），进房、发言、退出时原样带上
 */
@SuppressWarnings("serial")
public class ZBJChatUserInfo implements Serializable {

	/** 用户在聊天室的连接id **/
	private int id;
	/** 用户id **/
	private int uid;
	/** 昵称 **/
	private String nickname;
	/** 头像 **/
	private String avatarurl;
	private String ip;
	/** 等级 **/
	private int level;
	/** 是否会员 **/
	private boolean member;
	/** 房间id **/
	private String rid;
	/**
	 * An int here but a String in ZBJChatSendMsgBean, so it has to be converted when a talk
	 * message is built from this object.
	 */
	private int sessionid;
	/** 用户类型 **/
	private int type;
	/** 直播间hash **/
	private String v_hash;
	/**
	 * An int here, but ZBJChatSendMsgBean and ExitSocketMsgData keep vip as a String, and level
	 * too is a String in the talk data, so both need converting when copied there.
	 */
	private int vip;
	/** 收消息设置 **/
	private String recv_msg;

	public int getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public String getIp() {
		return ip;
	}

	public int getLevel() {
		return level;
	}

	public boolean isMember() {
		return member;
	}

	public String getRid() {
		return rid;
	}

	public int getSessionid() {
		return sessionid;
	}

	public int getType() {
		return type;
	}

	public String getV_hash() {
		return v_hash;
	}

	public int getVip() {
		return vip;
	}

	public String getRecv_msg() {
		return recv_msg;
	}
}
