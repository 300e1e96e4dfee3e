/*
 * Read-only holder for a response code and message; nothing in this class assigns them.
 */
package com.yc.ai.start.bean;

/**
 * 提交关注板块的返回结果：code为"100"成功，"102"登录失效
 */
public class AttentionResult {
	private String code;
	private String Msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}
}
