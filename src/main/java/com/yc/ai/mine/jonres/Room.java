package com.yc.ai.mine.jonres;

import java.io.Serializable;

/**
 * Serializable because Channel holds a List of Room. String and int fields keep that working.
 */
public class Room implements Serializable{

	private String c_hash;

	private int nums;

	private String roomname;

	private String roomicon;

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
	 * @return the nums
	 */
	public int getNums() {
		return nums;
	}

	/**
	 * @param nums
	 *            the nums to set
	 */
	public void setNums(int nums) {
		this.nums = nums;
	}

	/**
	 * @return the roomname
	 */
	public String getRoomname() {
		return roomname;
	}

	/**
	 * @param roomname
	 *            the roomname to set
	 */
	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	/**
	 * @return the roomicon
	 */
	public String getRoomicon() {
		return roomicon;
	}

	/**
	 * @param roomicon
	 *            the roomicon to set
	 */
	public void setRoomicon(String roomicon) {
		this.roomicon = roomicon;
	}
}
