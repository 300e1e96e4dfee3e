/*
 * Holds the address returned after an upload, on top of the common Entity base.
 */
package com.yc.ai.mine.bean;

import com.yc.ai.common.bean.Entity;

/**
 * 上传文件后返回的地址
 */
public class AddressEntity extends Entity {

	private String address;

	public void setAddress(String address) {
		this.address = address;
	}
}
