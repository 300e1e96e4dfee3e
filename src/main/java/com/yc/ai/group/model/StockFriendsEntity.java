/*
 * Stock-friend profile: id, name, image, sex as an int and a list of Optionalstock entries, with
 * getters and setters except that c_id can only be set. The list reference is stored and returned
 * as is, so changes made through the returned list show up in this object.
 */
package com.yc.ai.group.model;

import java.util.List;

/**
 * 股友
 */
public class StockFriendsEntity {

	private int c_id;
	private String uname;
	private String image;
	private int sex;
	private List<Optionalstock> optionalstock;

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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public List<Optionalstock> getOptionalstock() {
		return optionalstock;
	}

	public void setOptionalstock(List<Optionalstock> optionalstock) {
		this.optionalstock = optionalstock;
	}

}
