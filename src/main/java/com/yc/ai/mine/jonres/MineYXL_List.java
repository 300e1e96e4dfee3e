/*
 * One title and content pair of the influence help text.
 */
package com.yc.ai.mine.jonres;

/**
 * 影响力说明中的一条
 */
public class MineYXL_List {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
