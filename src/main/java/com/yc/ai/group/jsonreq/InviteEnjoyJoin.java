/*
 * Holds the receiver array, which its accessors read and replace as a whole.
 */
package com.yc.ai.group.jsonreq;

public class InviteEnjoyJoin {
	private String[] recevier;
	
	public String[] getRecevier() {
		return recevier;
	}

	public void setRecevier(String[] recevier) {
		this.recevier = recevier;
	}
}
