/*
 * Contact search hit in which uname and image can be read and written, while c_id can only be set.
 */
package com.yc.ai.group.jsonres.addresslist;

/**
 * 通讯录搜索结果
 */
public class SearchAddressResult {

	private int c_id;
	private String uname;
	private String image;

	public String getUname() {
		return uname;
	}

	public String getImage() {
		return image;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
