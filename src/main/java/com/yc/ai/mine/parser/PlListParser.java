/*
 * Maps a response through JsonUtil into a MinePL and returns it in a RequestResult. The raw text,
 * the int form of the entity's code and the entity's message are also set, and failures become
 * AppException.json.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.jonres.MinePL;

public class PlListParser implements IParser<MinePL>{

	@Override
	public RequestResult<MinePL> parse(String json) throws AppException {
		RequestResult<MinePL> rr = new RequestResult<MinePL>();
		rr.setResultJson(json);
		try {
			MinePL entity = JsonUtil.getJson(MinePL.class, json);
			rr.setData(entity);
			rr.setCode(Integer.parseInt(entity.getCode()));
			rr.setMsg(entity.getMsg());
		}catch(Exception e){
			throw AppException.json(e);
		}
		return rr;
	}

}
