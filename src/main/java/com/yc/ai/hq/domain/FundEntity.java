/*
 * Holds the fund page address returned by the server.
 */
package com.yc.ai.hq.domain;

/**
 * 基金页面地址
 */
public class FundEntity {
	private String url;
	private int uid;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
