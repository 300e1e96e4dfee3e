/*
 * A flat bean of post data: ids for post, reply, column and author, author display fields, text,
 * counts, like and favorite state, the reply target, audio, pictures, tagged stocks and friends,
 * and quoted replies. It implements Serializable, so a whole instance can be written out and
 * restored. That works only if the runtime list objects and the SelectedEntity and TzReplyEntity
 * elements are serializable as well. Fields whose setter is never called keep the Java defaults of
 * 0, false or null.
 */
package com.yc.ai.topic.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子详情中的主帖或一条回复，也用作草稿
 */
public class TzEntity implements Serializable {

	/**
	 * Declared explicitly so that adding a field does not make previously serialized instances
	 * unreadable; changing an existing field's type still would.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The post id is a String while the reply id below is an int, so matching one against the
	 * other needs a conversion.
	 */
	private String cid;// 帖子id
	private int tid;// 回复id
	private String fid;// 栏目id
	private int authorid;// 作者id
	private String username;
	private String imgurl;// 头像
	private int grade;// 影响力
	private String title;
	private String subject;
	private String createtime;
	private String type;
	private String flag;
	private String tag;
	private int columnid;
	private String stockCode;
	private String source;
	private int status;
	private int replies;
	private int viewNum;
	private int favtimes;
	private int sharetimes;
	/**
	 * An int flag rather than a boolean; only 1 is documented as favorited, and a fresh instance
	 * holds 0.
	 */
	private int favTag;// 1 已收藏
	private int issub;
	/**
	 * satisfy and satisfyNum are independent fields; setting one does not update the other.
	 */
	private boolean satisfy;// 是否已赞
	private int satisfyNum;// 点赞数
	private String userfloor;// 楼层
	/**
	 * On an instance where they are never set, uid2 stays 0 and userName2 stays null.
	 */
	private int uid2;// 被回复人id
	private String userName2;// 被回复人
	private String audioUrl;// 语音地址
	/**
	 * An int here while ParamsEntity holds the audio length as a String.
	 */
	private int duration;// 语音时长
	/**
	 * picPath and the two SelectedEntity lists are stored and returned by reference, so changing a
	 * returned list changes this entity.
	 */
	private List<String> picPath;
	private List<SelectedEntity> stocks;
	private List<SelectedEntity> friends;
	private List<TzReplyEntity> ztLists;// 引用的回复

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getColumnid() {
		return columnid;
	}

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public int getViewNum() {
		return viewNum;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public void setFavtimes(int favtimes) {
		this.favtimes = favtimes;
	}

	public int getSharetimes() {
		return sharetimes;
	}

	public void setSharetimes(int sharetimes) {
		this.sharetimes = sharetimes;
	}

	public int getFavTag() {
		return favTag;
	}

	public void setFavTag(int favTag) {
		this.favTag = favTag;
	}

	public int getIssub() {
		return issub;
	}

	public void setIssub(int issub) {
		this.issub = issub;
	}

	public boolean isSatisfy() {
		return satisfy;
	}

	public void setSatisfy(boolean satisfy) {
		this.satisfy = satisfy;
	}

	public int getSatisfyNum() {
		return satisfyNum;
	}

	public void setSatisfyNum(int satisfyNum) {
		this.satisfyNum = satisfyNum;
	}

	public String getUserfloor() {
		return userfloor;
	}

	public void setUserfloor(String userfloor) {
		this.userfloor = userfloor;
	}

	public int getUid2() {
		return uid2;
	}

	public void setUid2(int uid2) {
		this.uid2 = uid2;
	}

	public String getUserName2() {
		return userName2;
	}

	public void setUserName2(String userName2) {
		this.userName2 = userName2;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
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

	public void setZtLists(List<TzReplyEntity> ztLists) {
		this.ztLists = ztLists;
	}

}
