package com.yc.ai.mine.jonres;

/**
 * Recommended room entry. The names match the JSON keys.
 */
public class RecommendRoom {
	private String c_hash;
	private int c_sum;
	private String c_chatroom_name;
	private String c_avatar;
	private String c_description;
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
	 * @return the c_sum
	 */
	public int getC_sum() {
		return c_sum;
	}

	/**
	 * @param c_sum
	 *            the c_sum to set
	 */
	public void setC_sum(int c_sum) {
		this.c_sum = c_sum;
	}

	/**
	 * @return the c_chatroom_name
	 */
	public String getC_chatroom_name() {
		return c_chatroom_name;
	}

	/**
	 * @param c_chatroom_name
	 *            the c_chatroom_name to set
	 */
	public void setC_chatroom_name(String c_chatroom_name) {
		this.c_chatroom_name = c_chatroom_name;
	}

	/**
	 * @return the c_avatar
	 */
	public String getC_avatar() {
		return c_avatar;
	}

	/**
	 * @param c_avatar
	 *            the c_avatar to set
	 */
	public void setC_avatar(String c_avatar) {
		this.c_avatar = c_avatar;
	}

	/**
	 * @return the c_description
	 */
	public String getC_description() {
		return c_description;
	}

	/**
	 * @param c_description
	 *            the c_description to set
	 */
	public void setC_description(String c_description) {
		this.c_description = c_description;
	}
}
