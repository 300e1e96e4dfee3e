/*
 * Reply to group creation that exposes the code, the error text and the new numeric group id
 * through getters only.
 */
package com.yc.ai.group.jsonres;

/**
 * 创建讨论组的返回
 */
public class CreateQZJsonDataRes {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息
	private int qid; // 讨论组id

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

	public int getQid() {
		return qid;
	}

}
