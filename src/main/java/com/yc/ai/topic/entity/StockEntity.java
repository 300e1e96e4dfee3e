/*
 * Serializable stock record with name, code, pinyin sort data, comment and focus counts, a click
 * flag, a check flag, a creation time and cid, each reached through a getter and setter. Besides
 * the empty constructor, a second constructor rebuilds an instance from an Android Parcel by
 * reading the values back one after another.
 */
package com.yc.ai.topic.entity;

import android.os.Parcel;

import java.io.Serializable;

@SuppressWarnings("serial")
public class StockEntity implements Serializable {

	private String stockName;
	private String stockCode;
	private String pinyin;// 拼音
	private String sortLetters;// 显示拼音的首字母
	private int commentNum;
	private int focusNum;
	private boolean isClickFlag;
	private String checkFlag;
	
	
	
	public String getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}



	public StockEntity() {

	}

	public boolean isClickFlag() {
		return isClickFlag;
	}

	public void setClickFlag(boolean isClickFlag) {
		this.isClickFlag = isClickFlag;
	}

	public String getStockName() {
		return stockName;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getFocusNum() {
		return focusNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setFocusNum(int focusNum) {
		this.focusNum = focusNum;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getSortLetters() {
		return this.sortLetters;
	}
	
	
	/**
	 * Reads values in a fixed order, so the Parcel must have been written in the same order: code,
	 * name, pinyin, sortLetters, focusNum, commentNum, checkFlag, createTime, cid. Any other order
	 * silently mixes up fields of the same type. isClickFlag is not read and stays false.
	 */
	public StockEntity(Parcel in) {
		stockCode = in.readString();
		stockName = in.readString();
		pinyin = in.readString() ;
		sortLetters = in.readString() ;
		focusNum = in.readInt();
		commentNum =  in.readInt();
		checkFlag= in.readString();
		createTime=in.readInt();
		cid=in.readInt();
	}
	
	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}



	/**
	 * Declared after the methods but still ordinary fields; both are ints and start at 0 unless
	 * set or read from a Parcel.
	 */
	private int createTime;
	private int cid;

}
