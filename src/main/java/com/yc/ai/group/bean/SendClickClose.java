/*
 * Holds a clicked flag, a code and a title, each filled through its own setter.
 */
package com.yc.ai.group.bean;

/**
 * 关闭股票页时通知的数据
 */
public class SendClickClose {

	private boolean clicked;
	private String code;
	private String title;

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
