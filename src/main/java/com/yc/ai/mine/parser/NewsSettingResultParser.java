/*
 * Maps a settings response through JsonUtil into a NewsSettingResult and wraps it in a
 * RequestResult with the raw text. The entity's code is parsed to an int and its message copied,
 * and any error is rethrown as AppException.json.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.bean.NewsSettingResult;

public class NewsSettingResultParser implements IParser<NewsSettingResult>{

	@Override
	public RequestResult<NewsSettingResult> parse(String json)
			throws AppException {
		RequestResult<NewsSettingResult> rr  = new RequestResult<NewsSettingResult>();
		rr.setResultJson(json);
		try{
			NewsSettingResult entity = JsonUtil.getJson(NewsSettingResult.class, json);
			rr.setData(entity);
			rr.setCode(Integer.parseInt(entity.getCode()));	
			rr.setMsg(entity.getMsg());	
		}catch(Exception e){
			throw AppException.json(e);
		}
		return rr;
	}

}
