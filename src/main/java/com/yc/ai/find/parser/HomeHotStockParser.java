/*
 * Parses the home hot stock response into a list of stock entities, which is set as the result's
 * data up front. For code "100", each results item gives its code, stock name, title, stock type
 * and ismystock flag. Other codes store the Msg text and the numeric code.
 */
package com.yc.ai.find.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.find.bean.HomeHotStockEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页热门股票解析
 * 
 */
public class HomeHotStockParser implements IParser<List<HomeHotStockEntity>> {

	@Override
	public RequestResult<List<HomeHotStockEntity>> parse(String data)
			throws AppException {
		RequestResult<List<HomeHotStockEntity>> result = new RequestResult<List<HomeHotStockEntity>>();
		List<HomeHotStockEntity> entities = new ArrayList<HomeHotStockEntity>();
		result.setData(entities);
		result.setResultJson(data);
		try {
			JSONObject object = NBSJSONObjectInstrumentation.init(data);
			String code = object.getString("code");
			// Success is the literal "100", which is mapped to the shared success constant.
			if (code.equals("100")) {
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				JSONArray resultJson = object.getJSONArray("results");
				for (int i = 0; i < resultJson.length(); i++) {
					JSONObject obj = resultJson.getJSONObject(i);
					HomeHotStockEntity entity = new HomeHotStockEntity();
					// All five fields use get calls, so an item missing any of them throws a
					// JSONException.
					entity.setCode(obj.getString("code"));
					entity.setName(obj.getString("stockname"));
					entity.setTitle(obj.getString("title"));
					entity.setType(obj.getInt("stocktype"));
					entity.setIsMyStock(obj.getInt("ismystock"));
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
