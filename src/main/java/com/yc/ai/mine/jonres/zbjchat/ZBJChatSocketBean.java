/*
 * Holds the websocket address for a room's chat and the current user's ZBJChatUserInfo; both
 * fields are read-only.
 */
package com.yc.ai.mine.jonres.zbjchat;

/**
 * video/getSocketUrl 的返回：聊天室的websocket地址和本人在聊天室的用户信息
 */
public class ZBJChatSocketBean {

	/** websocket地址 **/
	private String wsurl;
	/** 本人信息 **/
	private ZBJChatUserInfo userinfo;

	public String getWsurl() {
		return wsurl;
	}

	public ZBJChatUserInfo getUserinfo() {
		return userinfo;
	}
}
