/*
 * Holds the code and message an API call returns; only setters exist.
 */
package com.yc.ai.topic.entity;

/**
 * 接口返回的 code 和 Msg
 */
public class ResultEntity {

	private int code;
	private String msg;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
