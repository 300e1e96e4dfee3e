/*
 * Offline-message reply with setters for code, Msg, results and first, so a reply can also be
 * built in code. Only code and results can be read back.
 */
package com.yc.ai.group.jsonres;

import java.util.List;

/**
 * 离线消息
 */
public class OffLineMessage {

	private String code; // 返回码，100为成功
	private String Msg; // 出错信息
	private List<OffLineListMessage> results;
	/**
	 * Setter only, with no getter in this class.
	 */
	private boolean first; // 是否第一次加载

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String Msg) {
		this.Msg = Msg;
	}

	public List<OffLineListMessage> getResults() {
		return results;
	}

	public void setResults(List<OffLineListMessage> results) {
		this.results = results;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

}
