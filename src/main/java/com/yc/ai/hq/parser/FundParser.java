/*
 * Reads a fund response with Gson into a FundEntity wrapped in a RequestResult. The "code" string
 * is stored as an int; on "100" the url and uid come from "results", otherwise "Msg" is copied.
 * Any exception, such as a missing field or a non-numeric code, becomes AppException.json.
 */
package com.yc.ai.hq.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.hq.domain.FundEntity;

public class FundParser implements IParser<FundEntity> {
	/** LOG TAG */
	private static final String tag = "FundParser";

	@Override
	public RequestResult<FundEntity> parse(String data) throws AppException {
		RequestResult<FundEntity> result = new RequestResult<FundEntity>();
		FundEntity entity = new FundEntity();
		result.setData(entity);
		result.setResultJson(data);
		try {
			JsonParser parser = new JsonParser();
			JsonElement element;
			element = parser.parse(data);
			JsonObject obj = element.getAsJsonObject();
			String code = obj.get("code").getAsString();
			// The code is stored before the branch, so failure results carry the server's own
			// numeric code.
			result.setCode(Integer.parseInt(code));
			if (code.equals("100")) {
				JsonObject subObj = obj.get("results").getAsJsonObject();
				entity.setUrl(subObj.get("url").getAsString());
				entity.setUid(subObj.get("uid").getAsInt());
			} else {
				String msg = obj.get("Msg").getAsString();
				result.setMsg(msg);
			}
		} catch (Exception e) {
			throw AppException.json(e);
		}
		return result;
	}

}
