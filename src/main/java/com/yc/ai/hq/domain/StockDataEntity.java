/*
 * One K-line or intraday record with every column kept as the unparsed text from the reply, so
 * converting the values to numbers is left to whoever reads them. It has a date, the open, high,
 * low and close prices, volume, amount, previous close, average price and adjustment factor.
 */
package com.yc.ai.hq.domain;

/**
 * 一条K线或分时数据，字段保持接口返回的文本
 */
public class StockDataEntity {
	private String date;
	private String open;
	private String high;
	private String low;
	private String close;
	private String vol;
	private String amt;
	private String preclose;
	private String agv;
	private String adjfactor;

	public void setDate(String date) {
		this.date = date;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public void setVol(String vol) {
		this.vol = vol;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}

	public void setAgv(String agv) {
		this.agv = agv;
	}

	public void setAdjfactor(String adjfactor) {
		this.adjfactor = adjfactor;
	}
}
