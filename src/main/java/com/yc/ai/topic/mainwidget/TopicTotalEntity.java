/*
 * Holds one row of the topic main list: an int type tag plus slots for head, hotter and essence
 * payloads. The tag is compared with the three byte constants 0, 1 and 2. The class has no checks,
 * and nothing ties the tag to which slot is filled.
 */
package com.yc.ai.topic.mainwidget;

import com.yc.ai.topic.entity.EssenceEntity;
import com.yc.ai.topic.entity.HotterEntity;
import com.yc.ai.topic.entity.TopicMainEntity;

public class TopicTotalEntity {
	
	/**
	 * 头部列表
	 */
	public static final byte TOPIC_HEAD_TYPE = 0x00000000;
	
	/**
	 * 主要观点
	 */
	public static final byte ESSENCE_DATA_TYPE = 0x00000001;
	
	/**
	 * 达人经
	 */
	public static final byte HOTTER_DATA_TYPE = 0x00000002;

	/**
	 * Stored as int; the byte constants widen to it, so type == ESSENCE_DATA_TYPE compares 1 with
	 * 1.
	 */
	private int type;
	
	private TopicMainEntity topMainEntity;
	private HotterEntity hotterEntity;
	private EssenceEntity essenceListEntity;
	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public TopicMainEntity getTopMainEntity() {
		return topMainEntity;
	}
	public void setTopMainEntity(TopicMainEntity topMainEntity) {
		this.topMainEntity = topMainEntity;
	}
	public HotterEntity getHotterEntity() {
		return hotterEntity;
	}
	public void setHotterEntity(HotterEntity hotterEntity) {
		this.hotterEntity = hotterEntity;
	}
	public EssenceEntity getEssenceListEntity() {
		return essenceListEntity;
	}
	public void setEssenceListEntity(EssenceEntity essenceListEntity) {
		this.essenceListEntity = essenceListEntity;
	}
	
}
