/*
 * Holds one emoji: a drawable resource id and its bracketed text. An id of 0 marks a blank grid
 * cell.
 */
package com.yc.ai.common.emotion;

/**
 * 一个表情：图片资源id和文字形式(如"[微笑]")
 */
public class ChatEmoji {

	/** 表情图片的资源id */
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
