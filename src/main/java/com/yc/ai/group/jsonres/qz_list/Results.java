/*
 * Extends Entity to carry one row of a list: ids, title, counts, image, text and several int
 * status flags. Most fields are private and reached through getters and setters, while isEnjoy is
 * public and used directly.
 */
package com.yc.ai.group.jsonres.qz_list;

import com.yc.ai.common.bean.Entity;

/**
*
*建圈列表 实体
*
*/
public class Results extends Entity{
	private int c_id;
	private int pid;
	private String title;
	private int createtime;
	private int num;
	private String image;
	private int iscommon;//是否通用
	private int iscircle;//0----不是圈子，1--是优惠指定圈子，2--是活动推荐指定圈子
	private String content;
	/**
	 * The name starts with a capital I, but the accessors are still named getIscheck and
	 * setIscheck.
	 */
	private int Ischeck;
	private int apply_status;//是否申请（和leanchatuser的check_code对应）
	private int isshow;
	/**
	 * Public with no accessors and a starting value of 0, so callers read and write it directly.
	 * toString includes it.
	 */
	public int isEnjoy = 0;
	
	private int allgad;//1关闭所有人，0正常
	private int seeinfo;
	private int receiver_news;
	
    public int getReceiver_news() {
		return receiver_news;
	}

	public void setReceiver_news(int receiver_news) {
		this.receiver_news = receiver_news;
	}

	public int getSeeinfo() {
		return seeinfo;
	}

	public void setSeeinfo(int seeinfo) {
		this.seeinfo = seeinfo;
	}

	public int getAllgad() {
		return allgad;
	}

	public void setAllgad(int allgad) {
		this.allgad = allgad;
	}

	public int getIsshow() {
		return isshow;
	}

	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}

	public int getApply_status() {
		return apply_status;
	}

	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}

	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCreatetime() {
		return createtime;
	}
	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getIscommon() {
		return iscommon;
	}
	public void setIscommon(int iscommon) {
		this.iscommon = iscommon;
	}

	public void setIscircle(int iscircle) {
		this.iscircle = iscircle;
	}

	public int getIscircle() {
		return iscircle;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getIscheck() {
		return Ischeck;
	}
	public void setIscheck(int ischeck) {
		// The parameter differs from the field only by its first letter's case, so the assignment
		// needs no this qualifier.
		Ischeck = ischeck;
	}
	@Override
	public String toString() {
		// Prints only c_id, pid, title, createtime, num, image, iscommon, content, Ischeck and
		// isEnjoy. iscircle, apply_status, isshow, allgad, seeinfo and receiver_news do not appear
		// in the output.
		return "Results [c_id=" + c_id + ", pid=" + pid + ", title=" + title
				+ ", createtime=" + createtime + ", num=" + num + ", image="
				+ image + ", iscommon=" + iscommon + ", content=" + content
				+ ", Ischeck=" + Ischeck + ", isEnjoy=" + isEnjoy + "]";
	}
}
