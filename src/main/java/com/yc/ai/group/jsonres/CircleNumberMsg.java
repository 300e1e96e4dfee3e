/*
 * Member-list reply with a code string and a list of CircleNumberMessage; Msg has no getter.
 */
package com.yc.ai.group.jsonres;

import java.util.List;

/**
 * 讨论组成员列表
 */
public class CircleNumberMsg {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息
	private List<CircleNumberMessage> results;

	public String getCode() {
		return code;
	}

	public List<CircleNumberMessage> getResults() {
		return results;
	}

}
