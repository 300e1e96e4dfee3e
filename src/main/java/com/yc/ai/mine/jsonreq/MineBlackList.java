/*
 * Paged request for the blacklist: user id, page number and page size, all held as strings, so
 * callers format the numbers first.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 黑名单列表请求
 */
public class MineBlackList {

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
