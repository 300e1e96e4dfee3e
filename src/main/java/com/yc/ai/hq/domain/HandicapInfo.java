/*
 * Holds a DPPKItemView together with HQ, TickEntity and GGPKDataInfo references as one unit.
 */
package com.yc.ai.hq.domain;

import com.yc.ai.hq.ui.item.DPPKItemView;

import component.yc.ai.hq.domain.HQ;

//获取行情数据

public class HandicapInfo {
	public DPPKItemView itemView;
	public HQ hq;
	public TickEntity tick;
	public GGPKDataInfo pk;

}
