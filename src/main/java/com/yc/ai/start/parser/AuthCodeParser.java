/*
 * Parses a verification-code reply. The code and Msg are copied onto the result for every reply,
 * and the "yzm" value is stored on the entity only when the code is "100".
 */
package com.yc.ai.start.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.start.bean.AuthCodeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeParser implements IParser<AuthCodeEntity>{
	private static final String tag = "AuthCodeParser";
	@Override
	public RequestResult<AuthCodeEntity> parse(String json)
			throws AppException {
		RequestResult<AuthCodeEntity> result = new RequestResult<AuthCodeEntity>();
		AuthCodeEntity entity = new AuthCodeEntity();
		result.setData(entity);
		
		try {
 			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			String resultCode = obj.getString("code");
			
			// The code is parsed before the success check, so a non-numeric code throws
			// NumberFormatException, which the JSONException catch below does not cover.
			result.setCode(Integer.parseInt(resultCode));
			LogUtils.d(tag, "code = "+resultCode);
			// Msg is required even on success; without it the whole parse fails.
			String resultMsg = obj.getString("Msg");
			result.setMsg(resultMsg);
			if(resultCode.equals("100"))		//获取验证码成功
			{
				String authCode = Entity.parseString(obj, "yzm");
				entity.setAuthCode(authCode);
			}
			
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return result;
	}
}
