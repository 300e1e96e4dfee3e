package com.yc.ai.common.emotion;

/**
 * 一个表情：图片资源id、文字形式(如"[微笑]")和图片文件名
 */
public class ChatEmoji {

	/** 表情图片的资源id */
	private int id;
	/** 表情的文字形式 */
	private String character;
	/** 表情图片的资源名 */
	private String faceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getFaceName() {
		return faceName;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
}
