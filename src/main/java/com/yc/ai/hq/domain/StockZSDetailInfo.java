package com.yc.ai.hq.domain;

/**
 * 每一个指数描述信息
 *
 */
public class StockZSDetailInfo {
	public String Numeric;//现在指数
	public String Diff;//指数增量
	public String Range;//涨幅
	public String Name;//类型,成交量,成交额...
}
