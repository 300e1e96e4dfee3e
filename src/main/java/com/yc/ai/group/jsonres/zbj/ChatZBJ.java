/*
 * Read-only response for a live-room video: a code, message text, an isset int flag and the iscoll
 * int flag.
 */
package com.yc.ai.group.jsonres.zbj;

/**
 * 直播间视频信息
 */
public class ChatZBJ {

	private String code;
	private String msg;
	private int isset;
	private int iscoll; // 是否收藏

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public int getIsset() {
		return isset;
	}

	public int getIscoll() {
		return iscoll;
	}

}
