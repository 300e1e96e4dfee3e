/*
 * Maps a response body through JsonUtil into a CourseListEntity and wraps it in a RequestResult.
 * The result also carries the raw text, the entity's code parsed as an int, and its message.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.bean.CourseListEntity;

public class CourseListParser implements IParser<CourseListEntity>{
	private static final String tag =  "CourseListParser";
	@Override
	public RequestResult<CourseListEntity> parse(String json)
			throws AppException {
		// The full body is logged at debug level before mapping, so text that later fails to parse
		// still shows up in the log.
		LogUtils.d(tag,"json = " + json);
		RequestResult<CourseListEntity> rr = new RequestResult<CourseListEntity>();
		rr.setResultJson(json);		
		try {
			CourseListEntity entity = JsonUtil.getJson(CourseListEntity.class, json);
			rr.setData(entity);
			// A code that is not a decimal integer throws NumberFormatException, which the catch
			// below rethrows as AppException.json.
			rr.setCode(Integer.parseInt(entity.getCode()));
			rr.setMsg(entity.getMsg());
			
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return rr;
	}

}
