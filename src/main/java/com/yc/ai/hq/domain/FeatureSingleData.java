/*
 * One stock in the featured-stocks list: its code, name and headline, a flag saying whether it is
 * already in the user's watch list, and the HQ quote attached for display.
 */
package com.yc.ai.hq.domain;

import component.yc.ai.hq.domain.HQ;

/**
 * 个股精彩中的一只股票
 */
public class FeatureSingleData {
	private String code;
	private String stockname;
	private String title;
	/**
	 * 1 已是自选股
	 */
	private int ismystock;
	private HQ hq;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStockname() {
		return stockname;
	}

	public void setStockname(String stockname) {
		this.stockname = stockname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIsmystock() {
		return ismystock;
	}

	public void setIsmystock(int ismystock) {
		this.ismystock = ismystock;
	}

	public HQ getHq() {
		return hq;
	}

	public void setHq(HQ hq) {
		this.hq = hq;
	}
}
