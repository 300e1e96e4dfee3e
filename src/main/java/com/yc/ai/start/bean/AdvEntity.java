/*
 * Serializable data holder for one advert record, carrying image, link, timing, status and
 * category values plus a set of course-related string fields. Every value is moved in and out only
 * through plain setters and getters, with no checks or conversion.
 */
package com.yc.ai.start.bean;

import java.io.Serializable;

/**
 * 广告：图片、链接、停留时间、状态与类别；类别为课程时data中带课程信息
 */
public class AdvEntity implements Serializable {

	/**
	 * A fixed UID keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String imgAddress;
	private String link;
	/**
	 * Stored as a plain int with no unit or range checks here.
	 */
	private int stopTime;
	private int status;
	private int category;
	private String data1;
	private String hash;
	private String name;
	private String teacher;
	private String ke_content;
	/**
	 * add_time and ke_views are Strings like the other course fields, so any numeric parsing is
	 * left to callers.
	 */
	private String add_time;
	private String ke_views;
	private String video;
	private String catalog;
	private String shareurl;
	private String c_id;

	public void setImgAddress(String imgAddress) {
		this.imgAddress = imgAddress;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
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

	public String getKe_views() {
		return ke_views;
	}

	public void setKe_views(String ke_views) {
		this.ke_views = ke_views;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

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

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
}
