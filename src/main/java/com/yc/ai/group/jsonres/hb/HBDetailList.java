/*
 * One claim record in a red packet's history: the claimer's image and name, the amount as a double
 * and the claim time. bestluck is an int flag, not a boolean.
 */
package com.yc.ai.group.jsonres.hb;

/**
 * 红包领取记录
 */
public class HBDetailList {

	private int bestluck; // 手气最佳
	private String rimage;
	private double rmoney;
	private String rtime;
	private String runame;

	public int getBestluck() {
		return bestluck;
	}

	public String getRimage() {
		return rimage;
	}

	public double getRmoney() {
		return rmoney;
	}

	public String getRtime() {
		return rtime;
	}

	public String getRuname() {
		return runame;
	}

}
