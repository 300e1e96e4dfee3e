/*
 * One member row that combines the member's own fields with fields of the group. Every private
 * field has a getter. Only sortLetters and isgad also have setters, so they are the only private
 * fields that can change after parsing. mark is public and has no accessor.
 */
package com.yc.ai.group.jsonres;

/**
 * 讨论组成员
 */
public class GroupNumbersMsg {

	private int uid;
	private String username;
	private String image;
	private String name; // 讨论组名称
	private int qid; // 讨论组id
	private int c_id;
	private int type; // 1普通成员，2管理员，3创建者
	private int apply_status;
	private int apply_time;
	private int isgad; // 1有禁言权限，2无
	private String content;
	private int createtime;
	private int effect;
	private int istiren;
	private String pinyin;
	private int status;
	private String sortLetters; // 显示数据拼音的首字母
	/**
	 * Public with no getter or setter, so other code reads and writes it directly.
	 */
	public int mark;

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getQid() {
		return qid;
	}

	public int getC_id() {
		return c_id;
	}

	public int getType() {
		return type;
	}

	public int getApply_status() {
		return apply_status;
	}

	public int getApply_time() {
		return apply_time;
	}

	public int getIsgad() {
		return isgad;
	}

	public String getContent() {
		return content;
	}

	public int getCreatetime() {
		return createtime;
	}

	public int getEffect() {
		return effect;
	}

	public int getIstiren() {
		return istiren;
	}

	public String getPinyin() {
		return pinyin;
	}

	public int getStatus() {
		return status;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * Lets sorting code fill the initial letter after parsing.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * Lets the mute right be changed locally without a new reply.
	 */
	public void setIsgad(int isgad) {
		this.isgad = isgad;
	}

}
