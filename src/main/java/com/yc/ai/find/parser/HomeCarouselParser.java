/*
 * Parses the home carousel response into a list of slide entities, which is set as the result's
 * data before parsing begins. For code "100", each item of results yields an image, link, text,
 * title, type and a shared display time, plus optional fields from its data object. Other codes
 * store the message and the numeric code.
 */
package com.yc.ai.find.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.find.bean.HomeCarouselEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图解析
 * 
 */
public class HomeCarouselParser implements IParser<List<HomeCarouselEntity>> {

	@Override
	public RequestResult<List<HomeCarouselEntity>> parse(String data)
			throws AppException {
		RequestResult<List<HomeCarouselEntity>> result = new RequestResult<List<HomeCarouselEntity>>();
		List<HomeCarouselEntity> entities = new ArrayList<HomeCarouselEntity>();
		result.setData(entities);
		result.setResultJson(data);
		try {
			JSONObject object = NBSJSONObjectInstrumentation.init(data);
			String code = object.getString("code");
			// optInt gives 0 when stoptime is missing, and the loop below replaces any value of 0
			// or less with 3. A missing stoptime therefore gives 3, while a stoptime of 5 stays 5.
			int stopTime = object.optInt("stoptime");
			if (code.equals("100")) {
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				JSONArray resultJson = object.getJSONArray("results");
				for (int i = 0; i < resultJson.length(); i++) {
					JSONObject obj = resultJson.getJSONObject(i);
					HomeCarouselEntity entity = new HomeCarouselEntity();
					// optString gives an empty string for a missing key, while title and type use
					// get calls and throw when absent.
					entity.setImage(obj.optString("img"));
					entity.setLink(obj.optString("link"));
					entity.setText(obj.optString("text"));
					entity.setTitle(obj.getString("title"));
					entity.setType(obj.getInt("type"));
					entity.setStopTime(stopTime <= 0 ? 3 : stopTime);
					// The data object is optional; without it, these extra fields are left unset.
					JSONObject newObj = obj.optJSONObject("data");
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
					}

					entities.add(entity);
				}

			} else {
				result.setMsg(object.getString("Msg"));
				result.setCode(Integer.parseInt(code));
			}

		} catch (JSONException e) {

		}
		return result;
	}

}
