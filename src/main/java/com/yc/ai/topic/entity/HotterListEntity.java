/*
 * Holds one page of expert-list rows; TopicFragment reads results and appends them after its
 * header item.
 */
package com.yc.ai.topic.entity;

import com.yc.ai.topic.mainwidget.TopicTotalEntity;
import java.util.List;

/**
 * 达人经列表
 */
public class HotterListEntity {

	private List<TopicTotalEntity> results;

	public List<TopicTotalEntity> getResults() {
		return results;
	}

	public void setResults(List<TopicTotalEntity> results) {
		this.results = results;
	}

}
