/*
 * Groups the two lists shown in the home header, carousel entries and index quotes as HQ objects;
 * both are null until set.
 */
package com.yc.ai.find.bean;

import component.yc.ai.hq.domain.HQ;

import java.util.List;

public class HomeHeaderViewEntity {
	
	/**轮播图数据*/
	private List<HomeCarouselEntity> carouselDatas;
	/**股指数据*/
	private List<HQ> stockDatas;
	
	public List<HomeCarouselEntity> getCarouselDatas() {
		return carouselDatas;
	}
	public void setCarouselDatas(List<HomeCarouselEntity> carouselDatas) {
		this.carouselDatas = carouselDatas;
	}
	public List<HQ> getStockDatas() {
		return stockDatas;
	}
	public void setStockDatas(List<HQ> stockDatas) {
		this.stockDatas = stockDatas;
	}
}
