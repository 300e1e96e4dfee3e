/*
 * One tick-by-tick trade: its time as text, its price, its volume and its traded amount. The
 * amount has a setter only.
 */
package com.yc.ai.hq.domain;

/**
 * 逐笔成交
 */
public class TickEntity {
	private String date;// yyyyMMddHHmmss
	private double price;
	private long vol;
	private double amt;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getVol() {
		return vol;
	}

	public void setVol(long vol) {
		this.vol = vol;
	}

	public void setAmt(double amt) {
		this.amt = amt;
	}
}
