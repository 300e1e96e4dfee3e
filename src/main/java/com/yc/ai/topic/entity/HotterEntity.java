/*
 * Holds one post from the expert list as plain Serializable fields with accessors. It is shaped
 * like EssenceEntity, except that it carries issatisfy where that class has themename. The
 * ImageView in img is kept out of serialization.
 */
package com.yc.ai.topic.entity;

import android.widget.ImageView;
import java.io.Serializable;
import java.util.List;

/**
 * 达人经的一条
 */
public class HotterEntity implements Serializable {

	/**
	 * Kept fixed so that serialized copies keep loading after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int id, as in EssenceEntity, while HotStockEntity stores its id as a String.
	 */
	private int c_id;// 帖子id
	private int fid;// 栏目id
	private int uid;
	private String uname;
	private String image;// 头像
	private int sex;
	private String title;
	private String subject;
	private int type;
	private int createtime;
	private int replies;
	private int views;
	private int status;
	private String source;
	private int groom;
	/**
	 * A plain count as set by the caller; nothing in this class changes it.
	 */
	private int issatisfy;// 点赞数
	private String sing;// 语音地址
	private int singtime;// 语音时长
	/**
	 * Kept beside sing, the remote address, so both can be stored; neither is derived from the
	 * other here.
	 */
	private String localAudioUrl;// 语音本地路径
	/**
	 * pic, stockscode and friends stay null until they are set, so check them before iterating.
	 */
	private List<String> pic;// 图片
	private List<SelectedEntity> stockscode;// $股票$
	private List<SelectedEntity> friends;// @好友
	/**
	 * Defaults to false and is serialized with the rest of the data.
	 */
	private boolean play;
	/**
	 * transient makes serialization skip this non-Serializable ImageView, so it is null after
	 * deserialization; no getter is declared here.
	 */
	private transient ImageView img;// 语音图标

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setGroom(int groom) {
		this.groom = groom;
	}

	public int getIssatisfy() {
		return issatisfy;
	}

	public void setIssatisfy(int issatisfy) {
		this.issatisfy = issatisfy;
	}

	public String getSing() {
		return sing;
	}

	public void setSing(String sing) {
		this.sing = sing;
	}

	public int getSingtime() {
		return singtime;
	}

	public void setSingtime(int singtime) {
		this.singtime = singtime;
	}

	public String getLocalAudioUrl() {
		return localAudioUrl;
	}

	public void setLocalAudioUrl(String localAudioUrl) {
		this.localAudioUrl = localAudioUrl;
	}

	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	public List<SelectedEntity> getStockscode() {
		return stockscode;
	}

	public void setStockscode(List<SelectedEntity> stockscode) {
		this.stockscode = stockscode;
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

	/**
	 * Keeps the given view by reference, so it stays reachable for as long as this entity is
	 * reachable.
	 */
	public void setImg(ImageView img) {
		this.img = img;
	}

}
