/*
 * One grid item on the profile page, holding an int pic, a name and num. num is a String, so
 * callers turn a count into text before setting it.
 */
package com.yc.ai.mine.model;

/**
 * 个人主页格子中的一项：图标、名称、数目
 */
public class Mine_GridViewModel {

	private int pic;
	private String name;
	private String num;

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
