package com.yc.ai.topic.entity;

/**
 * 接口返回的 code 和 Msg
 */
public class ResultEntity {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
