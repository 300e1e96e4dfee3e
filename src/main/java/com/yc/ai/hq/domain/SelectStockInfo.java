/*
 * Mutable record of a selected stock's name, code, id, follower count and prices.
 */
package com.yc.ai.hq.domain;

/**
 * 精选股票
 *
 */
public class SelectStockInfo {
	public String StockName;
	public String StockCode;
	public int Cid;
	public int FollowNum;
	public double PrePrice;
	public double CurrentPrice;
	public double Range;

	/**
	 * Sets name and code and zeroes the follower count, current price and range. PrePrice and Cid
	 * keep their default 0.
	 */
	public SelectStockInfo(String name, String code) {
		StockName = name;
		StockCode = code;
		FollowNum = 0;
		CurrentPrice = 0;
		Range = 0;
	}

	public SelectStockInfo() {
	}
}
