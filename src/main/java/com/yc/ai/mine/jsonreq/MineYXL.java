/*
 * Request for influence data, carrying just the user id as a string.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 影响力请求
 */
public class MineYXL {

	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
