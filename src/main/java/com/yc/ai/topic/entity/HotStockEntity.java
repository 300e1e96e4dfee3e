/*
 * Carries one post, or one stock forum depending on flag, as plain fields with accessors. The
 * screens read it in different ways. TopicListActivity passes type, cid, uName and image to
 * TzDetailActivity.newIntent. TopicSportActivity uses cid and title as a topic's fid and heading,
 * and TotalStockActivity sends uName and stockCode as the forum's name and code. It is
 * Serializable, with the ImageView in img kept out of the serialized form.
 */
package com.yc.ai.topic.entity;

import android.widget.ImageView;
import java.io.Serializable;
import java.util.List;

/**
 * 帖子（股吧、财经、朋友圈、我的帖子等列表的一条），也用作股吧本身（catname、fans）
 */
public class HotStockEntity implements Serializable {

	/**
	 * Keeping this constant lets serialized copies load after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A String id, unlike the int c_id of EssenceEntity and HotterEntity; TopicSportActivity
	 * passes it on as a topic's fid.
	 */
	private String cid;// 帖子id
	private int uid;// 作者id
	/**
	 * TotalStockActivity reads this field as the forum name.
	 */
	private String uName;// 作者昵称
	private String image;// 作者头像
	private int sex;
	private String level;// 影响力
	private String title;
	private String subject;// 内容
	/**
	 * TopicListActivity converts this to a String before passing it to TzDetailActivity.
	 */
	private int type;// 帖子类型
	private int createtime;
	private int replies;// 评论数
	private int views;// 阅读数
	private int favtimes;// 收藏数
	private int sharetimes;// 分享数
	private int flag;// 1 股吧 2 帖子
	private int status;
	private int groom;// 2 为推荐
	private String source;// 来源
	private String catcode;// 所属股吧代码
	private String catname;// 所属股吧名称
	/**
	 * Separate from catcode; TotalStockActivity sends this field, not catcode, as the forum code.
	 */
	private String stockCode;
	private int fans;// 股吧关注数
	private String focus;// 是否关注
	private String sing;// 语音地址
	private int singTime;// 语音时长
	private String localAudioUrl;// 语音本地路径
	private String videoUrl;
	/**
	 * picPath, stocks and friends stay null until they are set, so callers must check them before
	 * use.
	 */
	private List<String> picPath;// 图片地址
	private List<SelectedEntity> stocks;// $股票$
	private List<SelectedEntity> friends;// @好友
	/**
	 * Serialized with the rest of the data, so a deserialized copy keeps the last value set here.
	 */
	private boolean play;// 是否在播放
	/**
	 * transient keeps this non-Serializable ImageView out of serialization, so a deserialized copy
	 * holds null here. Unlike the other post entities, this class declares a getter for it.
	 */
	private transient ImageView img;// 语音图标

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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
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

	public void setFavtimes(int favtimes) {
		this.favtimes = favtimes;
	}

	public void setSharetimes(int sharetimes) {
		this.sharetimes = sharetimes;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getGroom() {
		return groom;
	}

	public void setGroom(int groom) {
		this.groom = groom;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCatcode() {
		return catcode;
	}

	public void setCatcode(String catcode) {
		this.catcode = catcode;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setFocus(String focus) {
		this.focus = focus;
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

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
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

	public ImageView getImg() {
		return img;
	}

	public void setImg(ImageView img) {
		this.img = img;
	}

}
