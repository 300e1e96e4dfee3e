/*
 * Maps a friend-list JSON response onto QfFriendsListResult through JsonUtil, copying its string
 * code (parsed as an int) and its message into a RequestResult that also keeps the raw JSON.
 */
package com.yc.ai.group.parser;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.qf.QfFriendsListResult;

/**
 * 朋友圈好友列表
 */
public class GroupDataParser implements
		IParser<QfFriendsListResult> {    
	@Override
	public RequestResult<QfFriendsListResult> parse(String data)	throws AppException {
		RequestResult<QfFriendsListResult> result=new RequestResult<QfFriendsListResult>();
		result.setResultJson(data);		
		try {			
			QfFriendsListResult listResult=JsonUtil.getJson(QfFriendsListResult.class, data);
			result.setCode(Integer.parseInt(listResult.getCode()));
			result.setMsg(listResult.getMsg());
			result.setData(listResult);
		} catch (HttpException e) {
			// An HttpException is only printed, so the caller gets a result carrying the raw JSON
			// but no code, message or data set here.
			e.printStackTrace();
		}
		return result;
	}
}
