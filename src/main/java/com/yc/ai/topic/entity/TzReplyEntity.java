/*
 * Serializable reply record with author, content, reply time and two SelectedEntity lists for
 * stocks and friends, each reached through a getter and setter.
 */
package com.yc.ai.topic.entity;

import java.io.Serializable;
import java.util.List;

public class TzReplyEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String zname;//作者
	private String zsubject;//所回复的内容
	private String replytime;//时间
	
	public String getZname() {
		return zname;
	}
	public void setZname(String zname) {
		this.zname = zname;
	}
	public String getZsubject() {
		return zsubject;
	}
	public void setZsubject(String zsubject) {
		this.zsubject = zsubject;
	}

	public String getReplytime() {
		return replytime;
	}
	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	private List<SelectedEntity> stocks;
	private List<SelectedEntity> friends;
	
	public List<SelectedEntity> getStocks() {
		return stocks;
	}
	public void setStocks(List<SelectedEntity> stocks) {
		this.stocks = stocks;
	}
	public List<SelectedEntity> getFriends() {
		return friends;
	}
	public void setFriends(List<SelectedEntity> friends) {
		this.friends = friends;
	}
	
	
	@Override
	public String toString() {
		// Prints only the three text fields; the stocks and friends lists are left out, unlike
		// ReplyEntity.toString.
		return "{zname:"+zname+",zsubject:"+zsubject+",replytime:"+replytime+"}";	
	}
	
}
