/*
 * Response holding a code, error text and a list of GroupEntity entries; code and Msg are exposed
 * through getters.
 */
package com.yc.ai.group.jsonres.qf;

import java.util.List;

/**
 * 群发好友列表
 */
public class QfFriendsListResult {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息
	private List<GroupEntity> results;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

}
