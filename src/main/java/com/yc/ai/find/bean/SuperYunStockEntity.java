/*
 * Holds the market short-term card for the hot page: category, composite index, status text and
 * detail URL, as an Entity subclass.
 */
package com.yc.ai.find.bean;

import com.yc.ai.common.bean.Entity;

/**
 * 热点页面超级云股（大盘短线）
 */
public class SuperYunStockEntity extends Entity {

	/**
	 * cid has a setter but no getter.
	 */
	private int cid;
	private String catname;
	/** 综合指数 */
	private double compositeIndex;
	/** 状态文字 */
	private String status;
	/** 详细地址 */
	private String url;

	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	/**
	 * A double, which is 0.0 when unset.
	 */
	public double getCompositeIndex() {
		return compositeIndex;
	}
	public void setCompositeIndex(double compositeIndex) {
		this.compositeIndex = compositeIndex;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
