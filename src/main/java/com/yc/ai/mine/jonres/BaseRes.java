/*
 * Minimal response carrying only the code and Msg strings.
 */
package com.yc.ai.mine.jonres;

/**
 * 通用返回结果：只含返回码和提示信息
 */
public class BaseRes {

	private String code;
	private String Msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}
}
