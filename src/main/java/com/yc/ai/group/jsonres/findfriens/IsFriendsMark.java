/*
 * Response holder whose integer status is the only value callers can read.
 */
package com.yc.ai.group.jsonres.findfriens;

/**
 * 是否好友：status为1是好友
 */
public class IsFriendsMark {

	private String code;
	private int status;

	public int getStatus() {
		return status;
	}

}
