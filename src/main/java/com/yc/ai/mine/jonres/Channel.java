package com.yc.ai.mine.jonres;

import java.io.Serializable;
import java.util.List;

/**
 * Channel bean. It is Serializable, so it can be put into an Intent or Bundle.
 */
public class Channel implements Serializable {
	private int c_id;

	private int r_sum;

	private String c_name;

	private int referer;

	private int c_rank;

	private int status;
	/**
	 * Room is also Serializable. Every field type must stay serializable, or serializing a Channel
	 * fails.
	 */
	private List<Room> top_list;

	/**
	 * @return the c_id
	 */
	public int getC_id() {
		return c_id;
	}

	/**
	 * @param c_id
	 *            the c_id to set
	 */
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	/**
	 * @return the r_sum
	 */
	public int getR_sum() {
		return r_sum;
	}

	/**
	 * @param r_sum
	 *            the r_sum to set
	 */
	public void setR_sum(int r_sum) {
		this.r_sum = r_sum;
	}

	/**
	 * @return the c_name
	 */
	public String getC_name() {
		return c_name;
	}

	/**
	 * @param c_name
	 *            the c_name to set
	 */
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	/**
	 * @return the referer
	 */
	public int getReferer() {
		return referer;
	}

	/**
	 * @param referer
	 *            the referer to set
	 */
	public void setReferer(int referer) {
		this.referer = referer;
	}

	/**
	 * @return the c_rank
	 */
	public int getC_rank() {
		return c_rank;
	}

	/**
	 * @param c_rank
	 *            the c_rank to set
	 */
	public void setC_rank(int c_rank) {
		this.c_rank = c_rank;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the top_list
	 */
	public List<Room> getTop_list() {
		return top_list;
	}

	/**
	 * @param top_list
	 *            the top_list to set
	 */
	public void setTop_list(List<Room> top_list) {
		this.top_list = top_list;
	}
}
