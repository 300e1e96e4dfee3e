/*
 * Plain holder for one home-page carousel slide, where every field has a getter and a setter. type
 * tells which kind of target the slide opens, and a second group of fields describes a video or
 * course.
 */
package com.yc.ai.find.bean;

/**
 * 首页轮播图的一条
 */
public class HomeCarouselEntity {

	/** 图片地址 */
	private String image;
	/**
	 * The link target is kept as given; how it is opened is left to the code that reads type.
	 */
	private String link;
	private String title;
	private String text;
	/** 1精彩活动 2AI基金 3理财专区 4视频 5真实训练营 6论股详情 7问答详情 8浮窗 99WebView 100系统浏览器 */
	private int type;
	/** 每张停留的秒数 */
	private int stopTime;
	// 视频、课程的数据
	private String hash;
	private String name;
	private String teacher;
	private String ke_content;
	/**
	 * add_time and ke_views are kept as strings, so any numeric use needs parsing first.
	 */
	private String add_time;
	private String ke_views;
	private String video;
	private String catalog;
	private String shareurl;

	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * Returns 0 when the value is unset, which is none of the codes listed on the field.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Gives the seconds per slide; it is 0 when unset.
	 */
	public int getStopTime() {
		return stopTime;
	}
	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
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
}
