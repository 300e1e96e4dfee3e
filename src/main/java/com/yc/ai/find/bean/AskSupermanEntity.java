/*
 * Holds one entry of the ask-an-expert list. Every field is read-only except the follow flag
 * isguan, which can be set on the existing object.
 */
package com.yc.ai.find.bean;

/**
 * 提问超人的一条
 */
public class AskSupermanEntity {

	private int uid;
	private String uname;
	private String image;
	/** 1-男 2-女 3-未知 */
	private int sex;
	/** 回答数 */
	private int nums;
	private int fansnum;
	/** 满意回答数 */
	private int issatisfys;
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
	public int getNums() {
		return nums;
	}
	public int getFansnum() {
		return fansnum;
	}
	public int getIssatisfys() {
		return issatisfys;
	}
	public int getIsguan() {
		return isguan;
	}
	/**
	 * The only setter, so a follow or unfollow can be shown without rebuilding the entry.
	 */
	public void setIsguan(int isguan) {
		this.isguan = isguan;
	}
}
