/*
 * Carries one user's profile on top of Entity: introduction, avatar, name, gender, city and uid,
 * plus counters for courses, saved videos and live streams, follows, funding, wallet and activity.
 * The fields mix public and private access, and every field also has an accessor pair. String
 * counters stay null until set, while int counters default to 0. Two derived getters turn raw
 * values into display text: getGenderText maps the gender code, and getIntroductText substitutes a
 * placeholder when there is no introduction.
 */
package com.yc.ai.mine.bean;

import android.text.TextUtils;

import com.yc.ai.common.bean.Entity;

public class IntroductInfoEntity extends Entity{
	/**个人简介*/
	public String introduct;
	
	/**个人头像*/
	public String icon;
	
	/**名字*/
	public String name;
	
	/**性别      男：1       女：0*/
	public String gender;
	
	/**所在城市*/
	public String city;

	/**用户编号*/
	private int uid;
	
	/**我认购的课程数量*/
	public String myCircleNum;
	
	/**我收藏 的课程视频*/
	public String myFavtimesNum;
	
	/**我收藏的直播*/
	public String myFavtimesLiveNum;
	
	/**签约数量*/
	public String myQuizNum;
	
	/**关注数量*/
	private String myPasteNum;
	
	/**大咖关注私有属性*/
	private String concernNum;
	/**我关注的大咖*/
	private String myconcernNum;
	
	/**我的 众筹数量*/
	private int funding;
	
	/**我的 钱包数量*/
	private int walleting;
	
	/**
	 * funding and walleting are ints, so an unset value reads 0, unlike the String counters above,
	 * which read null.
	 */
	public int getFunding() {
		return funding;
	}

	public void setFunding(int funding) {
		this.funding = funding;
	}

	public int getWalleting() {
		return walleting;
	}

	public void setWalleting(int walleting) {
		this.walleting = walleting;
	}

	public String getMyconcernNum() {
		return myconcernNum;
	}

	public void setMyconcernNum(String myconcernNum) {
		this.myconcernNum = myconcernNum;
	}

	public String getConcernNum() {
		return concernNum;
	}

	public void setConcernNum(String concernNum) {
		this.concernNum = concernNum;
	}

	public String getMyPasteNum() {
		return myPasteNum;
	}

	public void setMyPasteNum(String myPasteNum) {
		this.myPasteNum = myPasteNum;
	}

	public String getMyQuizNum() {
		return myQuizNum;
	}

	public void setMyQuizNum(String myQuizNum) {
		this.myQuizNum = myQuizNum;
	}

	public String getMyCircleNum() {
		return myCircleNum;
	}

	public void setMyCircleNum(String myCircleNum) {
		this.myCircleNum = myCircleNum;
	}

	public String getMyFavtimesNum() {
		return myFavtimesNum;
	}

	public void setMyFavtimesNum(String myFavtimesNum) {
		this.myFavtimesNum = myFavtimesNum;
	}

	public String getMyFavtimesLiveNum() {
		return myFavtimesLiveNum;
	}

	public void setMyFavtimesLiveNum(String myFavtimesLiveNum) {
		this.myFavtimesLiveNum = myFavtimesLiveNum;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}
	
	public String getGenderText() {
		// Only the exact string "0" gives 女; "1" or any other value gives 男. gender must be
		// non-null here because equals is called on it.
		return gender.equals("0") ? "女" : "男";
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIntroduct() {
		return introduct;
	}
	
	public String getIntroductText() {
		// TextUtils.isEmpty treats both null and "" as empty, so either case yields the
		// placeholder sentence instead of the stored text.
		return TextUtils.isEmpty(introduct)?"这个人好懒什么都没写":introduct;
	}

	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * These three int counters also default to 0 until set.
	 */
	private int activitying;//做活动
	private int grooming;//上课
	private int awarding;//领奖
	public int getActivitying() {
		return activitying;
	}

	public void setActivitying(int activitying) {
		this.activitying = activitying;
	}

	public int getGrooming() {
		return grooming;
	}

	public void setGrooming(int grooming) {
		this.grooming = grooming;
	}

	public int getAwarding() {
		return awarding;
	}

	public void setAwarding(int awarding) {
		this.awarding = awarding;
	}
}
