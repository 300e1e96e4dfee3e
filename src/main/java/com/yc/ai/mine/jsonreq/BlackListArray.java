/*
 * Wraps one String array, stored and returned as the same reference without copying.
 */
package com.yc.ai.mine.jsonreq;

public class BlackListArray {

	private String[] recevier;

	public String[] getRecevier() {
		return recevier;
	}

	public void setRecevier(String[] recevier) {
		this.recevier = recevier;
	}

}
