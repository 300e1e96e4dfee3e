/*
 * Response wrapper for the followed-users list. Besides reading code, Msg and results, callers can
 * replace the list with setResults and then pass the whole object to JsonParser through toJSON to
 * keep a local copy.
 */
package com.yc.ai.group.jsonres.gz_list;

import java.util.List;
import com.yc.ai.group.jsonres.JsonParser;

/**
 * 我的关注
 */
public class GZ_List {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息
	private List<Results> results;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}

	public List<Results> getResults() {
		return results;
	}

	public void setResults(List<Results> results) {
		this.results = results;
	}

	/**
	 * 转成json，保存到本地
	 */
	public String toJSON() {
		return JsonParser.toJson(this);
	}

}
