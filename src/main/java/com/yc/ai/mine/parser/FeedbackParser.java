/*
 * Maps a feedback response through JsonUtil into a Mine_YJFKRes and wraps it in a RequestResult.
 * The entity's code string is parsed to an int, its message is copied, and mapping or number
 * errors become AppException.json.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.jonres.Mine_YJFKRes;

public class FeedbackParser implements IParser<Mine_YJFKRes> {

	@Override
	public RequestResult<Mine_YJFKRes> parse(String json) throws AppException {
		RequestResult<Mine_YJFKRes> rr = new RequestResult<Mine_YJFKRes>();
		rr.setResultJson(json);
		try {
			Mine_YJFKRes mineBlack = JsonUtil.getJson(Mine_YJFKRes.class, json);
			rr.setData(mineBlack);
			rr.setCode(Integer.parseInt(mineBlack.getCode()));
			rr.setMsg(mineBlack.getMsg());
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return rr;
	}
}
