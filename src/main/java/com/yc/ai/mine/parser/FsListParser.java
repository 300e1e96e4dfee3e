/*
 * Logs the body, then maps it through JsonUtil into a MineFS and returns it in a RequestResult.
 * The result also carries the raw text, the code parsed as an int and the entity's message. A body
 * that fails to map, or a non-numeric code, is rethrown as AppException.json.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.fs.MineFS;

public class FsListParser implements IParser<MineFS> {
	private static final String tag = "CourseListParser";
	@Override
	public RequestResult<MineFS> parse(String json) throws AppException {
		LogUtils.d(tag, "json = " + json);
		RequestResult<MineFS> rr = new RequestResult<MineFS>();
		rr.setResultJson(json);
		try {
			MineFS entity = JsonUtil.getJson(MineFS.class, json);
			rr.setData(entity);
			rr.setCode(Integer.parseInt(entity.getCode()));
			rr.setMsg(entity.getMsg());
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return rr;
	}
}
