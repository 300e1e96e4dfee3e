/*
 * Reply to a group update; only code is exposed, and Msg has no getter.
 */
package com.yc.ai.group.jsonres;

/**
 * 修改讨论组的返回
 */
public class UpadateTLZ {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息

	public String getCode() {
		return code;
	}

}
