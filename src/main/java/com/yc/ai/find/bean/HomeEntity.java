/*
 * Pairs a row type with three payload slots for a mixed home list; the byte constants name the
 * type values, and type is an int so it compares directly with them. Nothing links type to the
 * filled slot, so callers must set and read the matching payload, and unset slots stay null.
 */
package com.yc.ai.find.bean;

public class HomeEntity {
	
	/**显示头部数据（轮播、指数）*/
	public static final byte HEAD_DATA_TYPE = 0;
	/**显示热点股*/
	public static final byte LEFT_DATA_TYPE = 1;
	/**显示热点人物*/
	public static final byte RIGHT_DATA_TYPE = 2;
	
	/**类型*/
	private int type;
	/**热点头部数据*/
	private HomeHeaderViewEntity headerEntity;
	/**热点股数据*/
	private HomeHotStockEntity hotStockEntity;
	/**热点人数据*/
	private HomeIncomePersonEntity incomePersonEntity;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public HomeHeaderViewEntity getHeaderEntity() {
		return headerEntity;
	}
	public void setHeaderEntity(HomeHeaderViewEntity headerEntity) {
		this.headerEntity = headerEntity;
	}
	public HomeHotStockEntity getHotStockEntity() {
		return hotStockEntity;
	}
	public void setHotStockEntity(HomeHotStockEntity hotStockEntity) {
		this.hotStockEntity = hotStockEntity;
	}
	public HomeIncomePersonEntity getIncomePersonEntity() {
		return incomePersonEntity;
	}
	public void setIncomePersonEntity(HomeIncomePersonEntity incomePersonEntity) {
		this.incomePersonEntity = incomePersonEntity;
	}
}
