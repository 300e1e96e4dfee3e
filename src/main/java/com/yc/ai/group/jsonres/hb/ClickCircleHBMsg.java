/*
 * Result of opening a red packet: an integer status, expiry and blessing texts, and the sender as
 * a nested SendHBUserMsg, all read-only.
 */
package com.yc.ai.group.jsonres.hb;

/**
 * 点开红包的返回
 */
public class ClickCircleHBMsg {

	private int status; // 红包状态
	private String expiretime;
	private String blessingsubject;
	private SendHBUserMsg user;

	public int getStatus() {
		return status;
	}

	public String getExpiretime() {
		return expiretime;
	}

	public String getBlessingsubject() {
		return blessingsubject;
	}

	public SendHBUserMsg getUser() {
		return user;
	}

}
