/*
 * Request holder for profile completion. uid has only a setter, while the other four fields have
 * both getters and setters. age and sex are ints, so they read 0 until set.
 */
package com.yc.ai.start.bean;

/**
 * 完善资料的请求参数(JSON)：头像、昵称、年龄、性别
 */
public class Improve {
	private String uid;
	private String image;
	private String uname;
	private int age;
	private int sex;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
