/*
 * Holds one page of a thread's detail: the main post as headerData and the replies as tzList, both
 * TzEntity, plus paging numbers and an ad. Only the main post and the reply list have getters;
 * page, pageSize, rows, themelisttime and the ad have setters only.
 */
package com.yc.ai.topic.entity;

import com.yc.ai.start.bean.AdvEntity;

import java.util.List;

/**
 * 帖子详情：主帖（headerData）和回复列表（tzList）
 */
public class TzListEntity {

	private int page;
	private int pageSize;
	private int rows;
	private int themelisttime;
	private TzEntity headerData;// 主帖
	private List<TzEntity> tzList;// 回复
	private AdvEntity tzAdvEntity;// 帖子下的广告

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setThemelisttime(int themelisttime) {
		this.themelisttime = themelisttime;
	}

	public TzEntity getHeaderData() {
		return headerData;
	}

	public void setHeaderData(TzEntity headerData) {
		this.headerData = headerData;
	}

	public List<TzEntity> getTzList() {
		return tzList;
	}

	public void setTzList(List<TzEntity> tzList) {
		this.tzList = tzList;
	}

	public void setTzAdvEntity(AdvEntity tzAdvEntity) {
		this.tzAdvEntity = tzAdvEntity;
	}

}
