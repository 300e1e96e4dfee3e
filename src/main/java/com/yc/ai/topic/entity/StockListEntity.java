/*
 * Serializable holder of two StockEntity lists, selfstocks and allStocks, each starting as an
 * empty ArrayList, so a getter returns an empty list rather than null unless a setter stored null.
 */
package com.yc.ai.topic.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class StockListEntity implements Serializable {
	private List<StockEntity> selfstocks = new ArrayList<StockEntity>();
	private List<StockEntity> allStocks = new ArrayList<StockEntity>();

	public List<StockEntity> getAllStocks() {
		return allStocks;
	}

	public List<StockEntity> getSelfstocks() {
		return selfstocks;
	}

	public void setSelfstocks(List<StockEntity> selfstocks) {
		this.selfstocks = selfstocks;
	}

	public void setAllStocks(List<StockEntity> allStocks) {
		this.allStocks = allStocks;
	}

}
