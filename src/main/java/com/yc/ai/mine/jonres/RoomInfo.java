/*
 * Mutable bean of twelve room settings, each with a plain getter and setter and no checks, so any
 * value, including null strings or negative numbers, is stored as given. Nothing ties the fields
 * together; callers set and read them independently.
 */
package com.yc.ai.mine.jonres;

public class RoomInfo {

	/**
	 * String fields stay null until their setter runs, so readers should expect null for any value
	 * that was never set.
	 */
	private String c_hash;

	private String c_chatroom_name;

	private String c_forward;

	private String c_description;

	private String sensitiveword;

	/**
	 * The int fields default to 0 when never set, which can't be told apart from an explicit 0.
	 */
	private int messagelength;

	private int speakgrade;

	private String c_notice;

	private String c_notice_m;

	private int c_repeat;

	/**
	 * Held as a float, so a fractional rate keeps only about seven significant digits.
	 */
	private float c_msg_rate;

	private String qq;

	public String getC_hash() {
		return c_hash;
	}

	public void setC_hash(String c_hash) {
		this.c_hash = c_hash;
	}

	public String getC_chatroom_name() {
		return c_chatroom_name;
	}

	public void setC_chatroom_name(String c_chatroom_name) {
		this.c_chatroom_name = c_chatroom_name;
	}

	public String getC_forward() {
		return c_forward;
	}

	public void setC_forward(String c_forward) {
		this.c_forward = c_forward;
	}

	public String getC_description() {
		return c_description;
	}

	public void setC_description(String c_description) {
		this.c_description = c_description;
	}

	public String getSensitiveword() {
		return sensitiveword;
	}

	public void setSensitiveword(String sensitiveword) {
		this.sensitiveword = sensitiveword;
	}

	public int getMessagelength() {
		return messagelength;
	}

	public void setMessagelength(int messagelength) {
		this.messagelength = messagelength;
	}

	public int getSpeakgrade() {
		return speakgrade;
	}

	public void setSpeakgrade(int speakgrade) {
		this.speakgrade = speakgrade;
	}

	public String getC_notice() {
		return c_notice;
	}

	public void setC_notice(String c_notice) {
		this.c_notice = c_notice;
	}

	public String getC_notice_m() {
		return c_notice_m;
	}

	public void setC_notice_m(String c_notice_m) {
		this.c_notice_m = c_notice_m;
	}

	public int getC_repeat() {
		return c_repeat;
	}

	public void setC_repeat(int c_repeat) {
		this.c_repeat = c_repeat;
	}

	public float getC_msg_rate() {
		return c_msg_rate;
	}

	public void setC_msg_rate(float c_msg_rate) {
		this.c_msg_rate = c_msg_rate;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

}
