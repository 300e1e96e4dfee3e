/*
 * Reply with only a code and an error message, both read through getters.
 */
package com.yc.ai.group.jsonres;

/**
 * 邀请好友加入讨论组的返回
 */
public class EnjoyFriends {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

}
