/*
 * Carries the values sent when posting a thread or a reply, as plain getters and setters over
 * private fields with no other logic. Stocks and friends are held twice: as the text fields stocks
 * and friends, and as the lists stockList and friendList of SelectedEntity. Nothing here keeps
 * each pair in step, so whoever fills the object sets both forms.
 */
package com.yc.ai.topic.entity;

import java.util.List;

/**
 * 发帖、回复的参数
 */
public class ParamsEntity {

	private String id;// 帖子id
	private String fid;// 栏目id
	private String title;
	private String subject;
	private String source;
	private String audioUrl;// 语音地址
	/**
	 * A String here, while TzEntity keeps the audio length as an int duration, so copying between
	 * the two needs a conversion.
	 */
	private String audioSize;// 语音时长
	private String stockcode;// 所属股票
	private String stocks;// $股票$ 代码
	private String friends;// @好友 id
	/**
	 * Both lists are stored by reference in their setters, so later changes the caller makes to a
	 * passed list are seen through this object.
	 */
	private List<SelectedEntity> stockList;
	private List<SelectedEntity> friendList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getAudioSize() {
		return audioSize;
	}

	public void setAudioSize(String audioSize) {
		this.audioSize = audioSize;
	}

	public String getStockcode() {
		return stockcode;
	}

	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}

	public String getStocks() {
		return stocks;
	}

	public void setStocks(String stocks) {
		this.stocks = stocks;
	}

	public String getFriends() {
		return friends;
	}

	public void setFriends(String friends) {
		this.friends = friends;
	}

	public List<SelectedEntity> getStockList() {
		return stockList;
	}

	public void setStockList(List<SelectedEntity> stockList) {
		this.stockList = stockList;
	}

	public List<SelectedEntity> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<SelectedEntity> friendList) {
		this.friendList = friendList;
	}

}
