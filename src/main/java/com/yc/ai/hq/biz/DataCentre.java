/*
 * Requests paged tick-by-tick trades for one stock and sends the parsed result to the caller's
 * Handler.
 */
package com.yc.ai.hq.biz;

import android.os.Handler;

import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.hq.domain.TickListEntity;

/**
 * 行情静态数据的请求
 */
public class DataCentre {

	/**
	 * 分页取逐笔成交，结果交给handler：what 1 为TickListEntity
	 */
	public static void getTickList(String code, int size, int count, int index, Handler handler) {
		// TickListEntity builds the request; ClientAPI.get parses the reply into a TickListEntity
		// and delivers it through the handler.
		URLs urls = TickListEntity.getParams(code, size, count, index);
		ClientAPI.get(urls, handler, TickListEntity.class);
	}
}
