/*
 * Paged request for my feedback list, with the same uid, page and pageSize shape as the blacklist
 * request.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 我的反馈列表请求
 */
public class MineYJFKReq {

	private String uid;
	private String page;
	private String pageSize;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
