/*
 * Group-list reply whose code and Msg are read through getters; the results list has no getter in
 * this class.
 */
package com.yc.ai.group.jsonres;

import java.util.List;
import com.yc.ai.group.jsonres.qz_list.Results;

/**
 * 讨论组列表
 */
public class TLZList {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息
	private List<Results> results;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

}
