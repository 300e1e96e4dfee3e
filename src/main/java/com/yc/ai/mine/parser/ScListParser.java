/*
 * Builds a MineSC from a favourites response. It reads code, "msg" and pagetimes from the top
 * level and delegates the "results" array to SCParser, which parses the same text a second time.
 * The result carries the raw text, the code as an int and the message. Only errors from reading
 * the top level or converting the code reach the caller, as AppException.json.
 */
package com.yc.ai.mine.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.mine.jonres.MineSC;
import com.yc.ai.mine.jonres.SCResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>Description:我的收藏的解析类</p>
 */
public class ScListParser implements IParser<MineSC>{
	private static final String tag =  "ScListParser";
	
	@Override
	public RequestResult<MineSC> parse(String json) throws AppException {
		RequestResult<MineSC> rr = new RequestResult<MineSC>();
		rr.setResultJson(json);
		LogUtils.d(tag,"data = " + json);
		try {
			MineSC entity = new MineSC();
			// Text that does not form a JSON object fails here and is rethrown as
			// AppException.json. Problems inside "results" are absorbed by SCParser instead.
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
			// optInt yields 0 when "code" is absent or not numeric, so rr's code becomes 0 rather
			// than an exception.
			int code = jsonObject.optInt("code");//code
			String msg = jsonObject.optString("msg");//msg
			List<SCResult> results = new ArrayList<SCResult>();//我的收藏结果集
			SCParser parser = new SCParser();//解析
			results = parser.parse(json);
			int pagetimes = jsonObject.optInt("pagetimes");//pagetimes
			
			
			// The code is stored on the entity as text and then parsed back into the result, so
			// 100 becomes "100" and then 100 again.
			entity.setCode(code+"");//code
			entity.setMsg(msg);//msg
			entity.setPagetimes(pagetimes);//pagetimes
			entity.setResults(results);//结果集
			
			rr.setData(entity);
			rr.setCode(Integer.parseInt(entity.getCode()));
			rr.setMsg(entity.getMsg());
			
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return rr;
	}
}
