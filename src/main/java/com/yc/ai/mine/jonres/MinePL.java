/*
 * Holds the user's comment list with its code and message, and can turn itself into a JSON string
 * through JsonUtil.
 */
package com.yc.ai.mine.jonres;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.group.jsonreq.JsonUtil;
import java.util.List;

/**
 * 我的评论列表返回结果
 */
public class MinePL {

	private String code;
	private String Msg;
	private List<PLResult> results;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

	public List<PLResult> getResults() {
		return results;
	}

	public void setResults(List<PLResult> results) {
		this.results = results;
	}

	/**
	 * 转成JSON，用于把列表存到本地文件；出错时返回空串
	 */
	public String toJSON() {
		// json starts empty, so an HttpException from JsonUtil leaves it empty; the method never
		// throws that exception.
		String json = "";
		try {
			json = JsonUtil.getString(this);
		} catch (HttpException e) {
		}
		return json;
	}
}
