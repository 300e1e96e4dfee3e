/*
 * Sends GET requests for intraday and K-line data through xUtils HttpUtils and hands the raw text
 * reply to the caller's callback. Both public methods build a URLs object from StockDataListEntity
 * and then use send, which fills in the user id and turns off response caching.
 */
package com.yc.ai.hq.common;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.hq.domain.StockDataListEntity;

/**
 * 分时、K线静态数据的请求
 */
public class HQHttpUtils {

	/**
	 * 当日分时数据
	 */
	public static void getStaticFsData(String code, RequestCallBack<String> callBack) {
		URLs urls = StockDataListEntity.getParams(code);
		send(urls.getUrl(), callBack);
	}

	/**
	 * K线数据，start、end 为 yyyyMMddHHmmss，period 为 day、week、month、m5、m15、m30、m60
	 */
	public static void getStaticData(String code, String start, String end, String period,
			RequestCallBack<String> callBack) {
		URLs urls = StockDataListEntity.getParmas(code, start, end, period);
		send(urls.getUrl(), callBack);
	}

	private static void send(String url, RequestCallBack<String> callBack) {
		// Puts the current user id into the "[CID]" placeholder of the template URL; a URL without
		// that placeholder is sent unchanged.
		url = url.replace("[CID]", "" + UILApplication.getInstance().getUid());
		// A new HttpUtils is made for each request, so the cache setting below applies only to
		// this call.
		HttpUtils http = new HttpUtils();
		// 行情数据每次都取最新的
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
}
