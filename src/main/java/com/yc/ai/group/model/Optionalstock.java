/*
 * Bean tying a stock value and a stock name to a user id. All fields start unset, as null or 0,
 * and the accessors only store and return them.
 */
package com.yc.ai.group.model;

public class Optionalstock {
	private String optionalstock;
	private String stockname;
	private int uid;
	public String getOptionalstock() {
		return optionalstock;
	}
	
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setOptionalstock(String optionalstock) {
		this.optionalstock = optionalstock;
	}
	public String getStockname() {
		return stockname;
	}
	public void setStockname(String stockname) {
		this.stockname = stockname;
	}
	
}
