/*
 * Read-only member record with id, name, image and type; with no setters or constructor arguments,
 * its fields can only be filled reflectively.
 */
package com.yc.ai.group.jsonres;

/**
 * 讨论组成员
 */
public class CircleNumberMessage {

	private int c_id;
	private String uname;
	private String image;
	private int type;

	public int getC_id() {
		return c_id;
	}

	public String getUname() {
		return uname;
	}

	public String getImage() {
		return image;
	}

	public int getType() {
		return type;
	}

}
