/*
 * Name and image of the user who sent the packet, both read-only.
 */
package com.yc.ai.group.jsonres.hb;

/**
 * 发红包的人
 */
public class SendHBUserMsg {

	private String uname;
	private String image;

	public String getUname() {
		return uname;
	}

	public String getImage() {
		return image;
	}

}
