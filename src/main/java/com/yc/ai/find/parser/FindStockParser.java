/*
 * Turns the hot stock response into a RequestResult holding a HotStockListEntity. Entries are
 * added straight into the list the entity returns, so the entity, already set as data, holds them.
 * On success each item of results yields an id, name, code, fan count, attention flag and isshow
 * flag; on other codes the numeric code and the Msg text are stored.
 */
package com.yc.ai.find.parser;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.JSONUtils;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.find.bean.HotStockListEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：热点股票内容解析
 * 
 */
public class FindStockParser implements IParser<HotStockListEntity> {
	private static final String tag = "FindStockParser";

	@Override
	public RequestResult<HotStockListEntity> parse(String json)
			throws AppException {
		HotStockListEntity entity = new HotStockListEntity();
		// Relies on getEntityList returning a non-null list owned by the entity.
		List<HotStockEntity> entityList = entity.getEntityList();
		RequestResult<HotStockListEntity> result = new RequestResult<HotStockListEntity>();
		result.setResultJson(json);
		result.setData(entity);
		Log.d(tag, "json = " + json);

		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			String resultCode = obj.getString("code");
			if (resultCode.equals(RequestResult.SUCCEED_RESULT_CODE + "")) {
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				JSONArray array = obj.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					HotStockEntity hse = new HotStockEntity();
					hse.setCid(jsonObject.getInt("c_id"));
					String catName = JSONUtils.parseString(jsonObject, "catname");
					// Falls back to stockname when catname is null or empty, so items of either
					// shape get a name.
					if(TextUtils.isEmpty(catName)){
						catName = JSONUtils.parseString(jsonObject, "stockname");
					}
					hse.setCatName(catName);
					String stockCode = JSONUtils.parseString(jsonObject, "stockcode");
					// The same fallback applies to the code: optionalstock is read when stockcode
					// is null or empty.
					if(TextUtils.isEmpty(stockCode)){
						stockCode = JSONUtils.parseString(jsonObject, "optionalstock");
					}
					hse.setStockCode(stockCode);
					// fans is read with getInt, so an item without it throws and the whole parse
					// fails as an AppException.
					hse.setFans(jsonObject.getInt("fans"));
					hse.setIsAtt(JSONUtils.parseInt(jsonObject, "is_att"));
					hse.setIsshow(Entity.parseInt(jsonObject, "isshow", 1));
					entityList.add(hse);
				}

			} else {
				String resultMsg = obj.getString("Msg");
				result.setCode(Integer.parseInt(resultCode));
				result.setMsg(resultMsg);
			}
			return result;
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

}
