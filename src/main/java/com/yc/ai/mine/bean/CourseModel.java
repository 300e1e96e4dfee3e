/*
 * A Serializable record of one course: video, catalog, share URL, teacher, hash, name, lecturer,
 * cover image, description, add time and view count, each with plain accessors. Being Serializable
 * lets a whole instance be written to an object stream or placed in an Intent extra.
 */
package com.yc.ai.mine.bean;

import java.io.Serializable;

/**
 * The annotation only silences the missing-serialVersionUID warning. The default computed id
 * changes whenever fields change, so copies serialized before such a change no longer deserialize.
 */
@SuppressWarnings("serial")
public class CourseModel implements Serializable{
	/** video **/
	private String video;
	public String getKe_hash() {
		return ke_hash;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	/** 课程分类 **/
	private String catalog;
	
	/** 分享URL **/
	private String shareurl;
	
	/**
	 * teacher and ke_teacher are separate fields with independent accessors; setting one leaves
	 * the other untouched.
	 */
	private String teacher;
	
	/** HASH **/
	private String ke_hash;
	/** 课程名称 **/
	private String ke_name;
	/** 讲课老师 **/
	private String ke_teacher;
	/** 课程封面图 **/
	private String ke_thumb;
	/** 课程描述 **/
	private String ke_content;
	/** 加入时间**/
	private String add_time;
	
	/** 观看次数**/
	private int ke_views;

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public void setKe_hash(String ke_hash) {
		this.ke_hash = ke_hash;
	}

	public String getKe_name() {
		return ke_name;
	}

	public void setKe_name(String ke_name) {
		this.ke_name = ke_name;
	}

	public String getKe_teacher() {
		return ke_teacher;
	}

	public void setKe_teacher(String ke_teacher) {
		this.ke_teacher = ke_teacher;
	}

	public String getKe_thumb() {
		return ke_thumb;
	}

	public void setKe_thumb(String ke_thumb) {
		this.ke_thumb = ke_thumb;
	}

	public String getKe_content() {
		return ke_content;
	}

	public void setKe_content(String ke_content) {
		this.ke_content = ke_content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * ke_views is the only numeric field, so it reads 0 when never set, while every String field,
	 * add_time included, stays null.
	 */
	public int getKe_views() {
		return ke_views;
	}

	public void setKe_views(int ke_views) {
		this.ke_views = ke_views;
	}
}
