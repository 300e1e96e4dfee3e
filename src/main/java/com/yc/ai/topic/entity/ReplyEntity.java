/*
 * Serializable reply record with author, content, time text and two SelectedEntity lists, each
 * with a getter and setter. AllPatchworkParameter.getReplyHqZPData fills one and turns it into
 * JSON for the childpost field.
 */
package com.yc.ai.topic.entity;

import java.io.Serializable;
import java.util.List;

public class ReplyEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String zname;//作者
	private String zsubject;//所回复的内容
	private String time;//时间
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

	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	private List<SelectedEntity> results;
	private List<SelectedEntity> stocks;
	public List<SelectedEntity> getResults() {
		return results;
	}
	public void setResults(List<SelectedEntity> results) {
		this.results = results;
	}
	public List<SelectedEntity> getStocks() {
		return stocks;
	}
	public void setStocks(List<SelectedEntity> stocks) {
		this.stocks = stocks;
	}
	@Override
	public String toString() {
		// Builds a brace-wrapped text of all five fields; stocks is labelled stock and results is
		// labelled friends, lists print through their own toString, and null fields print as the
		// word null.
		return "{zname:"+zname+",zsubject:"+zsubject+",time:"+time+",stock:"+stocks+",friends:"+results+"}";	
	}
	
}
