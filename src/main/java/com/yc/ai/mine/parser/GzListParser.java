/*
 * Maps a response through JsonUtil into a GZ_List and wraps it in a RequestResult. The raw text,
 * the int value of the entity's code and its message are also set, and any exception is rethrown
 * as AppException.json.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.gz_list.GZ_List;

public class GzListParser implements IParser<GZ_List>{

	@Override
	public RequestResult<GZ_List> parse(String json)
			throws AppException {
		RequestResult<GZ_List> rr = new RequestResult<GZ_List>();
		rr.setResultJson(json);
		try {
			GZ_List entity = JsonUtil.getJson(GZ_List.class, json);
			rr.setData(entity);
			rr.setCode(Integer.parseInt(entity.getCode()));
			rr.setMsg(entity.getMsg());
		}catch(Exception e){
			throw AppException.json(e);
		}
		return rr;
	}

}
