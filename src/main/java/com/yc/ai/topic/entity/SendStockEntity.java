/*
 * Wraps a list of SelectedEntity under stocks; toString prints it inside getselectdata[...], with
 * null shown as null.
 */
package com.yc.ai.topic.entity;

import java.util.List;

public class SendStockEntity  {
	
	private List<SelectedEntity> stocks;

	public List<SelectedEntity> getStocks() {
		return stocks;
	}

	public void setStocks(List<SelectedEntity> stocks) {
		this.stocks = stocks;
	}
	@Override
	public String toString() {
		return "getselectdata["+stocks+"]";	
	}


}
