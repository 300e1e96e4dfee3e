/*
 * Holds a topic-package HotStockEntity with a state flag that defaults to PROGRESS.
 */
package com.yc.ai.hq.domain;

import com.yc.ai.topic.entity.HotStockEntity;

public class StockForumInfo {
	public StockForumInfoType Type = StockForumInfoType.PROGRESS;
	public HotStockEntity Entity;

	public enum StockForumInfoType {
		PROGRESS, NORMAL
	}
}
