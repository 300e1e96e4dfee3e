/*
 * Read-only data of a system tip: a sender string and an intro text.
 */
package com.yc.ai.group.jsonres;

/**
 * 系统提示的data
 */
public class SystemDataTip {

	private String sender;
	private String intro;

	public String getSender() {
		return sender;
	}

	public String getIntro() {
		return intro;
	}

}
