/*
 * Holds one user id as a string, with a setter and a getter.
 */
package com.yc.ai.group.model;

/**
 * 钱眼助手（qianyan_helper 表）
 */
public class QianyanHelperModel {

	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

}
