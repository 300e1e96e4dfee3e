/*
 * Mutable bean for one record: eight scalar fields and a nested list of HBDetailList entries, each
 * exposed by a getter and setter. toString prints all ten fields on one line.
 */
package com.yc.ai.group.jsonres.hb;

import java.util.List;

public class HBDetail {
	
	private String redid;
	private String blessingsubject;
	private String sendname;
	private double rmoney;
	private int rednum;
	private double money;
	private double leftmoney;
	private int leftnum;
	private String sendimage;
	/**
	 * Stays null until setReceiverlog is called. The getter hands back the same list object that
	 * was set, so changes made through it also show in this record.
	 */
	private List<HBDetailList> receiverlog;
	
	
	public String getRedid() {
		return redid;
	}
	public void setRedid(String redid) {
		this.redid = redid;
	}
	public String getBlessingsubject() {
		return blessingsubject;
	}
	public void setBlessingsubject(String blessingsubject) {
		this.blessingsubject = blessingsubject;
	}
	public String getSendname() {
		return sendname;
	}
	public void setSendname(String sendname) {
		this.sendname = sendname;
	}
	public String getSendimage() {
		return sendimage;
	}
	public void setSendimage(String sendimage) {
		this.sendimage = sendimage;
	}
	public double getRmoney() {
		return rmoney;
	}
	public void setRmoney(double rmoney) {
		this.rmoney = rmoney;
	}
	public int getRednum() {
		return rednum;
	}
	public void setRednum(int rednum) {
		this.rednum = rednum;
	}
	public double getMoney() {
		return money;
	}
	/**
	 * The parameter is an int that widens into the double field. Any value stored through this
	 * setter is therefore a whole number, for example 5 becomes 5.0.
	 */
	public void setMoney(int money) {
		this.money = money;
	}
	public double getLeftmoney() {
		return leftmoney;
	}
	/**
	 * Like setMoney, this takes an int, so leftmoney only ever holds whole-number values set here,
	 * such as 3 stored as 3.0.
	 */
	public void setLeftmoney(int leftmoney) {
		this.leftmoney = leftmoney;
	}
	public int getLeftnum() {
		return leftnum;
	}
	public void setLeftnum(int leftnum) {
		this.leftnum = leftnum;
	}
	public List<HBDetailList> getReceiverlog() {
		return receiverlog;
	}
	public void setReceiverlog(List<HBDetailList> receiverlog) {
		this.receiverlog = receiverlog;
	}
	@Override
	public String toString() {
		// receiverlog is concatenated directly, so a null list prints as "null" and a filled list
		// prints through the list's own toString.
		return "HBDetail [redid=" + redid + ", blessingsubject="
				+ blessingsubject + ", sendname=" + sendname + ", sendimage="
				+ sendimage + ", rmoney=" + rmoney + ", rednum=" + rednum
				+ ", money=" + money + ", leftmoney=" + leftmoney
				+ ", leftnum=" + leftnum + ", receiverlog=" + receiverlog + "]";
	}
	
	
	
}
