/*
 * Wraps one TLZResults value, which getResults returns as is.
 */
package com.yc.ai.mine.jonres;

/**
 * 讨论组离线消息返回结果
 */
public class TLZOffLineMsg {

	private TLZResults results;

	public TLZResults getResults() {
		return results;
	}
}
