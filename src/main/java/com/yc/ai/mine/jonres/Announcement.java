package com.yc.ai.mine.jonres;

/**
 * Announcement entry as parsed from JSON. Field names match the response keys.
 */
public class Announcement {
	private String c_hash;
	private String c_msgbody;
	/**
	 * dateline is an int, so a value outside int range cannot be held.
	 */
	private int dateline;

	/**
	 * @return the c_hash
	 */
	public String getC_hash() {
		return c_hash;
	}

	/**
	 * @param c_hash
	 *            the c_hash to set
	 */
	public void setC_hash(String c_hash) {
		this.c_hash = c_hash;
	}

	/**
	 * @return the c_msgbody
	 */
	public String getC_msgbody() {
		return c_msgbody;
	}

	/**
	 * @param c_msgbody
	 *            the c_msgbody to set
	 */
	public void setC_msgbody(String c_msgbody) {
		this.c_msgbody = c_msgbody;
	}

	/**
	 * @return the dateline
	 */
	public int getDateline() {
		return dateline;
	}

	/**
	 * @param dateline
	 *            the dateline to set
	 */
	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

}
