/*
 * Holds one hot stock on the home page: code, name, reason text, source type, watchlist flag and
 * live quote.
 */
package com.yc.ai.find.bean;

import component.yc.ai.hq.domain.HQ;

/**
 * 首页热门股票的一条
 */
public class HomeHotStockEntity {

	/** 股票代码 */
	private String code;
	private String name;
	/** 推荐理由 */
	private String title;
	/** 来源：stocktype */
	private int type;
	/** 是否是自选股 1-是 */
	private int isMyStock;
	/** 行情 */
	private HQ hq;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsMyStock() {
		return isMyStock;
	}
	public void setIsMyStock(int isMyStock) {
		this.isMyStock = isMyStock;
	}
	/**
	 * hq has only a getter here, so it stays null unless filled by some means other than this
	 * class's setters.
	 */
	public HQ getHq() {
		return hq;
	}
}
