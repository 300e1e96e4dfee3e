/*
 * One row of the influence ranking: user name, image, and int effect and rank values, all
 * read-only.
 */
package com.yc.ai.mine.jonres;

/**
 * 影响力排行中的一名用户
 */
public class MineYXLList {

	private String uname;
	private String img;
	private int effect;
	private int rank;

	public String getUname() {
		return uname;
	}

	public String getImg() {
		return img;
	}

	public int getEffect() {
		return effect;
	}

	public int getRank() {
		return rank;
	}
}
