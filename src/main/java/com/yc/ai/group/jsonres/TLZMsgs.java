/*
 * Single-group reply that wraps a TLZListResult; only results can be read.
 */
package com.yc.ai.group.jsonres;

/**
 * 讨论组信息
 */
public class TLZMsgs {

	private String code;
	private String Msg;
	private TLZListResult results;

	public TLZListResult getResults() {
		return results;
	}

}
