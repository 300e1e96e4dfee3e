/*
 * Offline private-message reply holding a code, an error text, a count and a list of
 * SLOffLinesMsgResult entries, each settable by the caller.
 */
package com.yc.ai.group.jsonres.chat;

import java.util.List;

/**
 * 私聊离线消息
 */
public class SLOffLinesMsg {

	private String code;
	private String Msg;
	/**
	 * Stored apart from results, so nothing here keeps it equal to results.size().
	 */
	private int numbers;
	private List<SLOffLinesMsgResult> results;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String Msg) {
		this.Msg = Msg;
	}

	public int getNumbers() {
		return numbers;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public List<SLOffLinesMsgResult> getResults() {
		return results;
	}

	public void setResults(List<SLOffLinesMsgResult> results) {
		this.results = results;
	}

}
