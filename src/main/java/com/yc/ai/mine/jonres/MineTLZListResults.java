/*
 * One discussion group in the user's list: the int c_id, title, image and member count, all
 * read-only.
 */
package com.yc.ai.mine.jonres;

/**
 * 我的讨论组
 */
public class MineTLZListResults {

	private int c_id;
	private String title;
	private String image;
	private int num; // 成员数

	public int getC_id() {
		return c_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public int getNum() {
		return num;
	}
}
