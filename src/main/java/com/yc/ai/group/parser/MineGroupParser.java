/*
 * Maps a group-list JSON response onto TLZList through JsonUtil and fills a RequestResult with the
 * raw JSON, the integer code, the message and the parsed object.
 */
package com.yc.ai.group.parser;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.TLZList;

/**
 * 我的交易圈以及创建列表
 */
public class MineGroupParser  implements IParser<TLZList> {

	@Override
	public RequestResult<TLZList> parse(String data) throws AppException {		
		RequestResult<TLZList> result=new RequestResult<TLZList>();		
		result.setResultJson(data);
		try {
			TLZList tlzLists=JsonUtil.getJson(TLZList.class, data);
			result.setCode(Integer.parseInt(tlzLists.getCode()));	
			result.setMsg(tlzLists.getMsg());
			result.setData(tlzLists);
		} catch (HttpException e) {
			// On HttpException only the trace is printed, and the partly filled result is
			// returned.
			e.printStackTrace();
		}
		return result;
	}

}
