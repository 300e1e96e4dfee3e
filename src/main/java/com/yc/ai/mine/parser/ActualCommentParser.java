/*
 * Turns a response body into a RequestResult whose data is the ActualCourseCommentEntity that
 * JsonUtil maps from the whole text. It then copies the entity's code and message onto the result
 * and keeps the raw text as resultJson.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.bean.ActualCourseCommentEntity;

public class ActualCommentParser  implements IParser<ActualCourseCommentEntity>{

	@Override
	public RequestResult<ActualCourseCommentEntity> parse(String json)
			throws AppException {
		RequestResult<ActualCourseCommentEntity> rr  = new RequestResult<ActualCourseCommentEntity>();
		rr.setResultJson(json);
		try{
			ActualCourseCommentEntity entity = JsonUtil.getJson(ActualCourseCommentEntity.class, json);
			rr.setData(entity);
			// The entity's code string must be a decimal integer. Any failure here or during
			// mapping is rethrown as AppException.json, so no partly filled result is returned.
			rr.setCode(Integer.parseInt(entity.getCode()));	
			rr.setMsg(entity.getMsg());	
		}catch(Exception e){
			throw AppException.json(e);
		}
		return rr;
	}

}
