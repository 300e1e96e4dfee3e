/*
 * Turns an advertisement JSON reply into a RequestResult holding an AdvEntity and keeps the raw
 * JSON on the result. A "100" code marks success and fills the entity from top-level fields and
 * from an optional nested "data" object. Any other code copies the server's Msg and numeric code
 * instead.
 */
package com.yc.ai.start.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.start.bean.AdvEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvParser implements IParser<AdvEntity> {
	private static final String tag = "AdvParser";
	@Override
	public RequestResult<AdvEntity> parse(String json) throws AppException {
		RequestResult<AdvEntity> result = new RequestResult<AdvEntity>();
		AdvEntity entity = new AdvEntity();
		result.setData(entity);
		result.setResultJson(json);
		try {

			// A missing "code", or a missing "Msg" on failure, throws JSONException, which leaves
			// this method as AppException.json.
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			String code = obj.getString("code");
			if(code.equals("100")){
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				// optString and optInt do not throw: a missing "stoptime" becomes 0 and a missing
				// "link" becomes an empty string.
				entity.setImgAddress(obj.optString("img_adr"));
				entity.setLink(obj.optString("link"));
				entity.setStopTime(obj.optInt("stoptime"));
				entity.setStatus(obj.optInt("status"));
				entity.setCategory(obj.optInt("cate"));
				entity.setData1(obj.optString("data1"));
				JSONObject newObj = obj.optJSONObject("data");
				// Without a "data" object the nested fields stay unset.
				if(newObj != null){
					entity.setHash(newObj.optString("hash"));
					entity.setName(newObj.optString("name"));
					entity.setTeacher(newObj.optString("teacher"));
					entity.setKe_content(newObj.optString("ke_content"));
					entity.setAdd_time(newObj.optString("add_time"));
					entity.setKe_views(newObj.optString("ke_views"));
					entity.setVideo(newObj.optString("video"));
					entity.setCatalog(newObj.optString("catalog"));
					entity.setShareurl(newObj.optString("shareurl"));
					entity.setC_id(newObj.optString("c_id"));
				}
			}else{
				result.setMsg(obj.getString("Msg"));
				result.setCode(Integer.parseInt(code));
			}

		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return result;
	}

}
