/*
 * Read-only holder for a message's text and its integer creation time; the class has getters but
 * no setters.
 */
package com.yc.ai.group.jsonres.chat;

/**
 * 钱眼医生消息
 */
public class QianyanDoctorResults {

	private String contents;
	private int createtime;

	public String getContents() {
		return contents;
	}

	public int getCreatetime() {
		return createtime;
	}

}
