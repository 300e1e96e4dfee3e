/*
 * Serializable holder for one question: its author, title, counts, voice clip path and length,
 * linked stocks and friends, and picture list. It also carries per-row view state, an ImageView
 * and a playing flag, that list screens can set. It contains only fields and their accessors, with
 * no parsing or request code.
 */
package com.yc.ai.find.bean;

import android.widget.ImageView;

import com.yc.ai.common.bean.Entity;
import com.yc.ai.topic.entity.SelectedEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionEntity extends Entity implements Serializable{
	
	private int cid;
	private int uid;
	private String title;
	/**
	 * Stored as an int, not a long.
	 */
	private int createtime;
	/**
	 * Count of replies.
	 */
	private int replies;
	private int type;
	private int issatisfy; // 是否是满意的回答 0-不是 1 - 是
	private String uname;
	private String iamge;
	private int effect; // 是否有声音1-有,2-没有
	private String abstracts;
	private int views; // 查看的数量
	private int sex;
	
	/**
	 * Not filled from data; screens can attach the view that shows this item.
	 */
	private ImageView img;
	
	/**
	 * Tracks whether this item's audio is marked as playing; starts false.
	 */
	private boolean isPlay;
	
	public int getGroom() {
		return groom;
	}
	public void setGroom(int groom) {
		this.groom = groom;
	}
	/**
	 * Path of the voice clip; singDuration holds its length.
	 */
	private String singPath;
	private int singDuration;
	private int status;
	/**
	 * Defaults to 0 until setGroom is called.
	 */
	private int groom = 0;
	
	public String getLocalAudioUrl() {
		return localAudioUrl;
	}
	public void setLocalAudioUrl(String localAudioUrl) {
		this.localAudioUrl = localAudioUrl;
	}
	/**
	 * Local copy of the audio, kept apart from singPath.
	 */
	private String localAudioUrl;
	// 相关股票列表
	private List<SelectedEntity> stockList = new ArrayList<SelectedEntity>();
	/**
	 * stockList and friendList start as empty lists, so reading them is never null unless a setter
	 * passes null.
	 */
	private List<SelectedEntity> friendList = new ArrayList<SelectedEntity>();
	/**
	 * Has no initializer, so it is null until setPicList is called.
	 */
	private List<String> picList;

	public int getViews() {
		return views;
	}
	public void setViews(int views) {
		this.views = views;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public ImageView getImg() {
		return img;
	}
	public void setImg(ImageView img) {
		this.img = img;
	}
	public boolean isPlay() {
		return isPlay;
	}
	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
	public List<SelectedEntity> getStockList() {
		return stockList;
	}
	public void setStockList(List<SelectedEntity> stockList) {
		this.stockList = stockList;
	}
	public List<SelectedEntity> getFriendList() {
		return friendList;
	}
	public void setFriendList(List<SelectedEntity> friendList) {
		this.friendList = friendList;
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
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
	public int getReplies() {
		return replies;
	}
	public void setReplies(int replies) {
		this.replies = replies;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIssatisfy() {
		return issatisfy;
	}
	public void setIssatisfy(int issatisfy) {
		this.issatisfy = issatisfy;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getIamge() {
		return iamge;
	}
	public void setIamge(String iamge) {
		this.iamge = iamge;
	}
	public int getEffect() {
		return effect;
	}
	public void setEffect(int effect) {
		this.effect = effect;
	}
	public String getAbstracts() {
		return abstracts;
	}
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}
	public String getSingPath() {
		return singPath;
	}
	public void setSingPath(String singPath) {
		this.singPath = singPath;
	}
	public int getSingDuration() {
		return singDuration;
	}
	public void setSingDuration(int singDuration) {
		this.singDuration = singDuration;
	}
	public List<String> getPicList() {
		return picList;
	}
	public void setPicList(List<String> picList) {
		this.picList = picList;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
