/*
 * One post in the user's post list, held as a mutable bean. It covers the author, title and
 * subject, linked stocks and friends, picture paths, counters, and an optional voice clip with
 * remote address, duration and local path. Beside the data it carries view state: play marks
 * whether the clip is playing, and img holds an ImageView. img is transient, so it is left out
 * whenever the object is serialized.
 */
package com.yc.ai.mine.bean;

import android.widget.ImageView;
import com.yc.ai.topic.entity.SelectedEntity;
import java.util.List;

/**
 * 我的帖子中的一条
 */
public class TopicEntity {

	/**
	 * cid is a String while uid is an int; keep the types when building entities by hand.
	 */
	private String cid;
	private int uid;
	private String uName;
	private String image;
	/**
	 * level is kept as a String, not a number.
	 */
	private String level; // 影响力
	private String title;
	private String subject;
	private String stockCode;
	private int type;
	private int flag; // 1 股票话题 2 综合话题
	private int status;
	/**
	 * createtime, replies and views are ints, so a value past the int range cannot be stored here.
	 */
	private int createtime;
	private int replies;
	private int views;
	private String source;
	private String sing; // 语音地址
	/**
	 * singTime is an int duration whose unit is fixed by the code that sets it.
	 */
	private int singTime; // 语音时长
	private String localAudioUrl; // 语音本地路径
	/**
	 * picPath, stocks and friends are list fields with no default, so they stay null until a
	 * setter or parser fills them.
	 */
	private List<String> picPath;
	private List<SelectedEntity> stocks;
	private List<SelectedEntity> friends;
	/**
	 * play is view state kept on the data object, so every row reading this entity sees the same
	 * playing flag.
	 */
	private boolean play;
	/**
	 * Transient, so the ImageView never goes into serialized output; it is only a link to a row's
	 * view.
	 */
	private transient ImageView img;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSing() {
		return sing;
	}

	public void setSing(String sing) {
		this.sing = sing;
	}

	public int getSingTime() {
		return singTime;
	}

	public void setSingTime(int singTime) {
		this.singTime = singTime;
	}

	public String getLocalAudioUrl() {
		return localAudioUrl;
	}

	public void setLocalAudioUrl(String localAudioUrl) {
		this.localAudioUrl = localAudioUrl;
	}

	public List<String> getPicPath() {
		return picPath;
	}

	public void setPicPath(List<String> picPath) {
		this.picPath = picPath;
	}

	public List<SelectedEntity> getStocks() {
		return stocks;
	}

	public void setStocks(List<SelectedEntity> stocks) {
		this.stocks = stocks;
	}

	public List<SelectedEntity> getFriends() {
		return friends;
	}

	public void setFriends(List<SelectedEntity> friends) {
		this.friends = friends;
	}

	public boolean isPlay() {
		return play;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}

	public void setImg(ImageView img) {
		this.img = img;
	}
}
