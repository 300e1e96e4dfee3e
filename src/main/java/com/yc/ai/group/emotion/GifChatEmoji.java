package com.yc.ai.group.emotion;

/**
 * 直播间 gif 表情：图片资源 id 和文字形式（如 "(cake_thumb.gif)"）
 */
public class GifChatEmoji {

	/** 表情图片资源 id */
	private int id;
	/** 表情的文字形式 */
	private String character;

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
}
