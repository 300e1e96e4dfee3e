/*
 * Maps a group-list response onto GetQZList through JsonUtil, logging the raw data first. It
 * returns a RequestResult holding the object, the raw JSON, the integer code and the message.
 */
package com.yc.ai.group.parser;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.qz_list.GetQZList;

public class StockGroupParser    implements     IParser<GetQZList> {
	
	private static final String tag = "StockGroupParser";
	
	@Override
	public RequestResult<GetQZList> parse(String data) throws AppException {
		RequestResult<GetQZList> result = new RequestResult<GetQZList>();
		LogUtils.d(tag, "data = "+data);
		try {
			GetQZList entity = JsonUtil.getJson(GetQZList.class, data);
			result.setData(entity);
			result.setResultJson(data);
			result.setCode(Integer.parseInt(entity.getCode()));
			result.setMsg(entity.getMsg());
			return result;
		} catch (HttpException e) {
			// An HttpException is rethrown as AppException.json, so callers see the failure rather
			// than an empty result.
			throw AppException.json(e);
		}
	}
}
