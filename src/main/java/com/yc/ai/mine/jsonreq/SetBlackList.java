/*
 * Request that names the user and the target buid to add to or remove from the blacklist.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 加入/移出黑名单
 */
public class SetBlackList {

	private String uid;
	private String buid;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}
}
