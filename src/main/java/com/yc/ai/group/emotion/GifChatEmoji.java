package com.yc.ai.group.emotion;

/**
 * 直播间 gif 表情：图片资源 id、文字形式（如 "(cake_thumb.gif)"）和文件名
 */
public class GifChatEmoji {

	/** 表情图片资源 id */
	private int id;
	/** 表情的文字形式 */
	private String character;
	/** 表情文件名 */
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
