/*
 * Paged request for offline comments, with uid, page and pageSize held as strings.
 */
package com.yc.ai.mine.jsonreq;

/**
 * 离线评论请求
 */
public class OffLinePL {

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
