package com.yc.ai.group.parser;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.qf.QfFriendsListResult;

public class FriendsListsParser implements
		IParser<QfFriendsListResult> {
	/**
	 * If JsonUtil throws HttpException, it is rethrown as AppException.json. A null
	 * result from getJson, or a non-numeric code, throws out of this method instead.
	 */
	@Override
	public RequestResult<QfFriendsListResult> parse(String data)	throws AppException {
		RequestResult<QfFriendsListResult> result=new RequestResult<QfFriendsListResult>();
		try {			
			QfFriendsListResult qfResult=JsonUtil.getJson(QfFriendsListResult.class, data);
			result.setCode(Integer.parseInt(qfResult.getCode()));
			result.setMsg(qfResult.getMsg());
			result.setData(qfResult);
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return result;
	}

}
