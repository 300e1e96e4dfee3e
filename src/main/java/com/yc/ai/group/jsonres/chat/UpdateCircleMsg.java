package com.yc.ai.group.jsonres.chat;

/**
 * updateCircle 的返回
 */
public class UpdateCircleMsg {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息

	public String getCode() {
		return code;
	}

}
