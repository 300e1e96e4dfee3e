package com.yc.ai.mine.jonres;

/**
 * One entry of the user's stock list. The comment below gives what each key means.
 */
public class MineZXGList {
	/**
	 * Stored as an int, so a stock code with leading zeros loses them.
	 */
	private int optionalstock;
	private String stockname;
	private int codecount;
//	optionalstock:股票代码,stockname:股票名称,codecount:总数
	/**
	 * @return the optionalstock
	 */
	public int getOptionalstock() {
		return optionalstock;
	}
	/**
	 * @param optionalstock the optionalstock to set
	 */
	public void setOptionalstock(int optionalstock) {
		this.optionalstock = optionalstock;
	}
	/**
	 * @return the stockname
	 */
	public String getStockname() {
		return stockname;
	}
	/**
	 * @param stockname the stockname to set
	 */
	public void setStockname(String stockname) {
		this.stockname = stockname;
	}
	/**
	 * @return the codecount
	 */
	public int getCodecount() {
		return codecount;
	}
	/**
	 * @param codecount the codecount to set
	 */
	public void setCodecount(int codecount) {
		this.codecount = codecount;
	}
	@Override
	public String toString() {
		return "MineZXGList [optionalstock=" + optionalstock + ", stockname="
				+ stockname + ", codecount=" + codecount + "]";
	}
	
}
