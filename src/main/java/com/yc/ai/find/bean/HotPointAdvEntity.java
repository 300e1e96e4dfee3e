/*
 * Carries four separate ad lists plus a stopTime integer, and inherits result code and message
 * from Entity. All four lists stay null until set.
 */
package com.yc.ai.find.bean;

import com.yc.ai.common.bean.Entity;
import com.yc.ai.start.bean.AdvEntity;

import java.util.List;

public class HotPointAdvEntity extends Entity {

	private int stopTime;
	/**热点广告*/
	private List<AdvEntity> hotPoint;
	/**金融工具*/
	private List<AdvEntity> financeTools;
	/**话题广场*/
	private List<AdvEntity> topicList;
	/**视频投屏*/
	private List<AdvEntity> videoPlayer;
	
	public int getStopTime() {
		return stopTime;
	}
	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
	}
	public List<AdvEntity> getHotPoint() {
		return hotPoint;
	}
	public void setHotPoint(List<AdvEntity> hotPoint) {
		this.hotPoint = hotPoint;
	}
	public List<AdvEntity> getFinanceTools() {
		return financeTools;
	}
	public void setFinanceTools(List<AdvEntity> financeTools) {
		this.financeTools = financeTools;
	}
	public List<AdvEntity> getTopicList() {
		return topicList;
	}
	public void setTopicList(List<AdvEntity> topicList) {
		this.topicList = topicList;
	}
	public List<AdvEntity> getVideoPlayer() {
		return videoPlayer;
	}
	public void setVideoPlayer(List<AdvEntity> videoPlayer) {
		this.videoPlayer = videoPlayer;
	}
	/**
	 * Leaves out stopTime and the inherited result fields, so log output does not show them.
	 */
	@Override
	public String toString() {
		return "HotPointAdvEntity [hotPoint=" + hotPoint + ", financeTools="
				+ financeTools + ", topicList=" + topicList + ", videoPlayer="
				+ videoPlayer + "]";
	}
	
}
