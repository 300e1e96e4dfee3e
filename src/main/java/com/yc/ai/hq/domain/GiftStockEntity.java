/*
 * An Entity wrapper that carries a list of HotStockEntity rows from the find package. The list
 * stays null until setEntityList is called.
 */
package com.yc.ai.hq.domain;

import com.yc.ai.common.bean.Entity;
import com.yc.ai.find.bean.HotStockEntity;

import java.util.List;

/**
 * 涨停板数据bean
 *
 */
public class GiftStockEntity extends Entity {
	private List<HotStockEntity> entityList;

	public List<HotStockEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<HotStockEntity> entityList) {
		this.entityList = entityList;
	}

}
