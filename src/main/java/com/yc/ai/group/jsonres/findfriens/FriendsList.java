/*
 * Holds one user entry with sex, id, area, image, effect, name, pinyin and a list of OptionalStock
 * items. Each is read and written through plain accessors, with no validation.
 */
package com.yc.ai.group.jsonres.findfriens;

import java.util.List;

public class FriendsList {
	/**
	 * An int code; nothing in this class maps its values.
	 */
	private int sex;
	private int c_id;
	private String area;
	private String image;
	private int effect;
	private String uname;
	private String pinyin;
	/**
	 * The setter keeps the caller's list reference and the getter returns that same reference, so
	 * edits made on either side show through. The field stays null until it is set.
	 */
	private List<OptionalStock> optionalstock;
	
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getEffect() {
		return effect;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public List<OptionalStock> getOptionalstock() {
		return optionalstock;
	}

	public void setOptionalstock(List<OptionalStock> optionalstock) {
		this.optionalstock = optionalstock;
	}

	
	
	
	
}
