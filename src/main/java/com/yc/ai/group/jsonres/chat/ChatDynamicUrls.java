/*
 * Reply listing Chat endpoints; code has no getter, so only the list can be read.
 */
package com.yc.ai.group.jsonres.chat;

import java.util.List;

/**
 * getphoneconns 返回的聊天服务器地址列表
 */
public class ChatDynamicUrls {

	private String code;
	private List<Chat> chat;

	public List<Chat> getChat() {
		return chat;
	}

}
