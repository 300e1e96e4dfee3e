/*
 * Influence help response: code, message and the data list of MineYXL_List title and content
 * pairs.
 */
package com.yc.ai.mine.jonres;

import java.util.List;

/**
 * 影响力说明返回结果
 */
public class Mine_YXLHelp {

	private String code;
	private String Msg;
	private List<MineYXL_List> data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

	public List<MineYXL_List> getData() {
		return data;
	}
}
