/*
 * Carries the data, name and uid strings for accepting a private chat; it has setters only, and
 * nothing in the class reads the fields back.
 */
package com.yc.ai.group.jsonreq.chat;

/**
 * 同意私聊请求时上送的data
 */
public class AcceptSL {

	private String data;
	private String name;
	private String uid;

	public void setData(String data) {
		this.data = data;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
