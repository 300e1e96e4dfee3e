/*
 * Adds a stock code to the uid inherited from SendInfo.
 */
package com.yc.ai.hq.domain;

/**
 * 
 * 发送的数据
 */
public class SendStockViewInfo extends SendInfo {
	public String stockCode;
}
