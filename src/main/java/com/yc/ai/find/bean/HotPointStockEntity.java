/*
 * Data holder for one hot-stock category row; HotPointStockListEntity.parse fills c_id, catname,
 * stockcode and fans, but not url, which stays null unless setUrl is called.
 */
package com.yc.ai.find.bean;

import com.yc.ai.common.bean.Entity;

public class HotPointStockEntity extends Entity{
	
	private static final String tag = "HotPointStockEntity";
	private String catname;
	private String stockcode;
	private int fans;
	private int c_id;
	private String url;//详细地址
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public String getStockcode() {
		return stockcode;
	}
	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}
	public int getFans() {
		return fans;
	}
	public void setFans(int fans) {
		this.fans = fans;
	}
	
}
