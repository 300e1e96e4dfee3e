/*
 * Parses user-info JSON into UserInfo through JsonUtil and returns it with the raw JSON. Any
 * exception is caught and ignored, leaving data unset, and no code or message is ever set.
 */
package com.yc.ai.group.parser;

import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.userInfo.UserInfo;

public class UserInfoParser   implements IParser<UserInfo> {

	@Override
	public RequestResult<UserInfo> parse(String data) throws AppException {
		RequestResult<UserInfo> result = new RequestResult<UserInfo>();
		result.setResultJson(data);
		try {
			UserInfo infos=JsonUtil.getJson(UserInfo.class, data);
			result.setData(infos);
		} 
		catch (Exception e) {
		}
		return result;
	}
	
}
