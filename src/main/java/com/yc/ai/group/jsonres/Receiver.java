/*
 * Serializable recipient holding an id and a type, reachable both through public fields and
 * through getters and setters.
 */
package com.yc.ai.group.jsonres;

import java.io.Serializable;

/**
 * 消息接收方：type 1为讨论组，0为个人
 */
public class Receiver implements Serializable {

	/**
	 * A fixed value, so Java serialization does not derive a version id from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
