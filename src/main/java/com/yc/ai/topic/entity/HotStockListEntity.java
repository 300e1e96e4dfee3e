/*
 * Holds one page of results. The activities read only getHotstocks: they treat a null list as no
 * rows and a short list as the last page. pageSize and rows have setters only.
 */
package com.yc.ai.topic.entity;

import java.util.List;

/**
 * 帖子列表（分页），hotstocks 为列表，pastes 为热门股吧下的帖子
 */
public class HotStockListEntity {

	private int page;
	private int pageSize;
	private int rows;// 总条数
	private List<HotStockEntity> hotstocks;
	private List<HotStockEntity> pastes;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public List<HotStockEntity> getHotstocks() {
		return hotstocks;
	}

	public void setHotstocks(List<HotStockEntity> hotstocks) {
		this.hotstocks = hotstocks;
	}

	public List<HotStockEntity> getPastes() {
		return pastes;
	}

	public void setPastes(List<HotStockEntity> pastes) {
		this.pastes = pastes;
	}

}
