package com.yc.ai.mine.jonres;

/**
 * Broadcast message holding only a message body.
 */
public class Broadcast {
	private String msgbody;

	/**
	 * @return the msgbody
	 */
	public String getMsgbody() {
		return msgbody;
	}

	/**
	 * @param msgbody
	 *            the msgbody to set
	 */
	public void setMsgbody(String msgbody) {
		this.msgbody = msgbody;
	}
}
