/*
 * Wraps a GroupMsgResult; code has no getter, so only the results object can be read.
 */
package com.yc.ai.group.jsonres;

/**
 * 讨论组信息
 */
public class GroupMsg {

	private String code;
	private GroupMsgResult results;

	public GroupMsgResult getResults() {
		return results;
	}

}
