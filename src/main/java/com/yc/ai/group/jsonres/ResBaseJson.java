/*
 * Base reply holding a code and an Msg, both public and also returned by getters.
 */
package com.yc.ai.group.jsonres;

/**
 * 接口返回的基础数据
 */
public class ResBaseJson {

	public String code;
	public String Msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

}
