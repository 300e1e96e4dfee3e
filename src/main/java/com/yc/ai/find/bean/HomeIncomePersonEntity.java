/*
 * Data holder for one person row: display fields plus the stocks that person holds with their
 * yields. uid and avgincome are strings, while isguan, sex and fansnum are ints. stocks starts as
 * an empty list, so getStocks returns non-null unless setStocks was given null.
 */
package com.yc.ai.find.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeIncomePersonEntity {
	
	private String avgincome;
	private String uid;
	private int isguan;
	private String uname;
	private String image;
	private int sex;
	private int fansnum;
	/**
	 * Initialized here so callers can add stocks without a null check.
	 */
	private List<StocksEntity> stocks = new ArrayList<StocksEntity>();
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setAvgincome(String avgincome) {
		this.avgincome = avgincome;
	}
	public void setIsguan(int isguan) {
		this.isguan = isguan;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setFansnum(int fansnum) {
		this.fansnum = fansnum;
	}
	public void setStocks(List<StocksEntity> stocks) {
		this.stocks = stocks;
	}
	/**
	 * Returns a String, unlike SuperStartBean, whose uid the adapter compares as an int.
	 */
	public String getUid() {
		return uid;
	}
	public String getAvgincome() {
		return avgincome;
	}
	public int getIsguan() {
		return isguan;
	}
	public String getUname() {
		return uname;
	}
	public String getImage() {
		return image;
	}
	public int getSex() {
		return sex;
	}
	public int getFansnum() {
		return fansnum;
	}
	public List<StocksEntity> getStocks() {
		return stocks;
	}
	/**
	 * Each stock's name, code and yield are kept as raw strings with no numeric parsing.
	 */
	public static class StocksEntity{
		private String stockname;
		private String stockcode;
		private String yields;
		
		public void setStockname(String stockname) {
			this.stockname = stockname;
		}
		public void setStockcode(String stockcode) {
			this.stockcode = stockcode;
		}
		public void setYields(String yields) {
			this.yields = yields;
		}
		public String getStockname() {
			return stockname;
		}
		public String getStockcode() {
			return stockcode;
		}
		public String getYields() {
			return yields;
		}
	}
}
