/*
 * Read-only response for a fans list: a code, error text and a list of Result entries, each
 * exposed through a getter.
 */
package com.yc.ai.group.jsonres.fs;

import java.util.List;

/**
 * 我的粉丝
 */
public class MineFS {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息
	private List<Result> results;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

	public List<Result> getResults() {
		return results;
	}

}
