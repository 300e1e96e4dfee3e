/*
 * Turns the carousel advert response into a RequestResult holding a HotPointAdvEntity. parse reads
 * the root object and its code. On "100" it takes the results object, passes each of four optional
 * arrays to getMyAdvEntity, and stores each returned AdvEntity list through the matching entity
 * setter. Any other code copies the numeric code and the Msg text into the result instead. A
 * JSONException from either method ends parsing and is rethrown wrapped by AppException.json.
 */
package com.yc.ai.find.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.find.bean.HotPointAdvEntity;
import com.yc.ai.start.bean.AdvEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：发现中热点页面的轮播图广告解析
 */
public class HotPointAdvParser implements IParser<HotPointAdvEntity>{

	@Override
	public RequestResult<HotPointAdvEntity> parse(String json)
			throws AppException {
		// The result and its entity are linked before parsing, so a non-success response still
		// returns an entity object, just with none of its lists set.
		RequestResult<HotPointAdvEntity> result = new RequestResult<HotPointAdvEntity>();
		HotPointAdvEntity entity = new HotPointAdvEntity();
		result.setData(entity);
		result.setResultJson(json);
		try {
			JSONObject jObj = NBSJSONObjectInstrumentation.init(json);
			// getString throws if code is missing. Because org.json returns a numeric value as
			// text, both 100 and "100" match the check below.
			String code = jObj.getString("code");
			if (code.equals("100")) {
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				JSONObject mJSONObject = jObj.getJSONObject("results");
				// optJSONArray gives null for a missing or non-array key, so each of the four
				// lists is set only when its array is present and otherwise keeps the entity's
				// default.
				JSONArray hotPoint = mJSONObject.optJSONArray("redian");
				if (hotPoint != null) {
					entity.setHotPoint(getMyAdvEntity(hotPoint));
				}
				JSONArray financeTools = mJSONObject.optJSONArray("jinr");
				if (financeTools != null) {
					entity.setFinanceTools(getMyAdvEntity(financeTools));
				}
				JSONArray topicList = mJSONObject.optJSONArray("huati");
				if (topicList != null) {
					entity.setTopicList(getMyAdvEntity(topicList));
				}
				JSONArray videoPlayer = mJSONObject.optJSONArray("zhibo");
				if (videoPlayer != null) {
					entity.setVideoPlayer(getMyAdvEntity(videoPlayer));
				}
			} else {
				result.setMsg(jObj.getString("Msg"));
				// A code that is not an integer string throws NumberFormatException, which the
				// JSONException handler below does not catch.
				result.setCode(Integer.parseInt(code));
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return result;
	}
	
	/**
	 * 提取广告信息使其放入到实体类中去
	 * @param dataObj 广告数组
	 * @return 广告实体列表
	 * @throws JSONException 
	 */
	public List<AdvEntity> getMyAdvEntity(JSONArray dataObj) throws JSONException {
		// Builds one AdvEntity per object element, in array order, and optJSONObject skips
		// non-object elements. img_adr, link, status and cate are required, and a missing one
		// throws JSONException, discarding the whole list. data1, stoptime and the nested data
		// object are read with opt calls, so missing keys fall back to defaults instead of
		// throwing.
		List<AdvEntity> entityList = new ArrayList<AdvEntity>();
		try {
			for (int i = 0; i < dataObj.length(); i++) {
				JSONObject object = dataObj.optJSONObject(i);
				if (object != null) {
					AdvEntity entity = new AdvEntity();
					entity.setImgAddress( object.getString("img_adr"));
					entity.setLink(object.getString("link"));
					entity.setStatus(object.getInt("status"));
					entity.setCategory(object.getInt("cate"));
					entity.setData1(object.optString("data1"));
					entity.setStopTime(object.optInt("stoptime"));
					
					JSONObject newObject = object.optJSONObject("data");
					// The ten fields from the nested data object are copied only when that object
					// exists; otherwise they stay at the AdvEntity defaults.
					if (newObject != null) {
						entity.setHash(newObject.optString("hash"));
						entity.setName(newObject.optString("name"));
						entity.setTeacher(newObject.optString("teacher"));
						entity.setKe_content(newObject.optString("ke_content"));
						entity.setAdd_time(newObject.optString("add_time"));
						entity.setKe_views(newObject.optString("ke_views"));
						entity.setVideo(newObject.optString("video"));
						entity.setCatalog(newObject.optString("catalog"));
						entity.setShareurl(newObject.optString("shareurl"));
						entity.setC_id(newObject.optString("c_id"));
					}
					entityList.add(entity);
				}
			}
		} catch (JSONException e) {
			throw e;
		}
		return entityList;
	}
	
}
