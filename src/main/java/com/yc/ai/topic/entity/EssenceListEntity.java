/*
 * Wraps the essence list reply: results holds TopicTotalEntity rows and stays null until it is
 * set.
 */
package com.yc.ai.topic.entity;

import com.yc.ai.topic.mainwidget.TopicTotalEntity;
import java.util.List;

/**
 * 主要观点列表
 */
public class EssenceListEntity {

	private List<TopicTotalEntity> results;

	public List<TopicTotalEntity> getResults() {
		return results;
	}

	public void setResults(List<TopicTotalEntity> results) {
		this.results = results;
	}

}
