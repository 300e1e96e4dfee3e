/*
 * Full record of one discussion group with fifteen private fields, each exposed by a getter and
 * none by a setter. Because there are no setters or constructor arguments, the values can only be
 * filled reflectively, and the record cannot be changed after that.
 */
package com.yc.ai.group.jsonres;

/**
 * 讨论组信息
 */
public class TLZListResult {

	private int c_id;
	private int uid; // 创建者id
	private String title;
	private String image;
	private String content;
	private int num;
	private int type; // 我在组里的身份
	private int allgad; // 1全员禁言
	private int apply_status;
	private int isgad;
	private int isshow;
	private int istiren;
	private int seeinfo;
	private int status;
	private int receiver_news;

	public int getC_id() {
		return c_id;
	}

	public int getUid() {
		return uid;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getContent() {
		return content;
	}

	public int getNum() {
		return num;
	}

	public int getType() {
		return type;
	}

	public int getAllgad() {
		return allgad;
	}

	public int getApply_status() {
		return apply_status;
	}

	public int getIsgad() {
		return isgad;
	}

	public int getIsshow() {
		return isshow;
	}

	public int getIstiren() {
		return istiren;
	}

	public int getSeeinfo() {
		return seeinfo;
	}

	public int getStatus() {
		return status;
	}

	public int getReceiver_news() {
		return receiver_news;
	}

}
