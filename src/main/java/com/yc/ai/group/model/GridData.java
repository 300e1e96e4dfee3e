/*
 * Pairs a text label with an int image value; they read as null and 0 until set.
 */
package com.yc.ai.group.model;

public class GridData {
	private String img_text;
	private int imgs;

	public String getImg_text() {
		return img_text;
	}

	public void setImg_text(String img_text) {
		this.img_text = img_text;
	}

	public int getImgs() {
		return imgs;
	}

	public void setImgs(int imgs) {
		this.imgs = imgs;
	}

}
