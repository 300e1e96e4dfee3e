/*
 * Maps a response body through JsonUtil into a CourseSortEntity and returns it in a RequestResult.
 * The raw text, the code parsed to an int and the entity's message are also set, and any exception
 * is rethrown as AppException.json.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.bean.CourseSortEntity;

public class CourseSortParser implements IParser<CourseSortEntity>{

	@Override
	public RequestResult<CourseSortEntity> parse(String json)
			throws AppException {
		RequestResult<CourseSortEntity> rr  = new RequestResult<CourseSortEntity>();
		rr.setResultJson(json);
		try{
			CourseSortEntity entity = JsonUtil.getJson(CourseSortEntity.class, json);
			rr.setData(entity);
			rr.setCode(Integer.parseInt(entity.getCode()));	
			rr.setMsg(entity.getMsg());	
		}catch(Exception e){
			throw AppException.json(e);
		}
		return rr;
	}

}
