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

}
