/*
 * Holds a user's profile: id, nickname, avatar, introduction, influence score, sex code, age
 * bracket and city. Most fields have setters, so the profile can be edited in place; age and area
 * have only getters and are read-only here.
 */
package com.yc.ai.mine.jonres;

/**
 * 用户资料
 */
public class UserInfo {

	private int c_id;
	private String uname;
	private String image;
	/**
	 * Capitalised as it stands; a mapper that matches field names expects the key Introduction.
	 */
	private String Introduction;
	private int effect; // 影响力
	/**
	 * An int, so a profile whose sex was never set reads 0, which is none of the codes 1 to 3.
	 */
	private int sex; // 男：1 女：2 保密：3
	private int age; // 年龄段
	private String area; // 所在城市

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String Introduction) {
		this.Introduction = Introduction;
	}

	public int getEffect() {
		return effect;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public String getArea() {
		return area;
	}
}
