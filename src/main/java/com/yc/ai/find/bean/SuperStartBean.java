/*
 * Holds one popular expert entry. All fields are read-only except the follow flag isguan, which
 * can be set in place.
 */
package com.yc.ai.find.bean;

/**
 * 超人气达人的一条
 */
public class SuperStartBean {

	private int uid;
	private String uname;
	private String image;
	/** 1-男 2-女 3-未知 */
	private int sex;
	private int fansnum;
	/** 自选股数 */
	private int stocknum;
	/** 新增粉丝数 */
	private int addfans;
	/** 1-已关注 2-未关注 */
	private int isguan;

	public int getUid() {
		return uid;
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
	public int getStocknum() {
		return stocknum;
	}
	public int getAddfans() {
		return addfans;
	}
	public int getIsguan() {
		return isguan;
	}
	/**
	 * The only setter, so a follow change updates the existing entry.
	 */
	public void setIsguan(int isguan) {
		this.isguan = isguan;
	}
}
