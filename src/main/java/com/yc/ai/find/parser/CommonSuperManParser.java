/*
 * Turns a JSON response into a RequestResult holding a HotPointSuperManListEntity. When code
 * matches the success code, each item of results becomes an entity with its id, name, image and
 * list of optional stocks; otherwise the numeric code and the Msg text are copied. A returned
 * result carries the raw JSON, and its data holds a list that is empty for failure codes.
 */
package com.yc.ai.find.parser;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.find.bean.HotPointSuperManEntity;
import com.yc.ai.find.bean.HotPointSuperManListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSuperManParser implements IParser<HotPointSuperManListEntity> {
	private static final String tag = "CommonSuperManParser";
	@Override
	public RequestResult<HotPointSuperManListEntity> parse(String json)
			throws AppException {
		HotPointSuperManListEntity entity = new HotPointSuperManListEntity();
		List<HotPointSuperManEntity> entityList = new ArrayList<HotPointSuperManEntity>();
		RequestResult<HotPointSuperManListEntity> result = new RequestResult<HotPointSuperManListEntity>();
		Log.d(tag, "CommonSuperManParser = " + json);
		try {

			result.setResultJson(json);
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			String resultCode = obj.getString("code");
			// The server sends code as a string, so the success constant is turned into a string
			// for the comparison.
			if (resultCode.equals(RequestResult.SUCCEED_RESULT_CODE + "")) {
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				JSONArray array = obj.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					HotPointSuperManEntity superManEntity = new HotPointSuperManEntity();
					superManEntity.setC_id(jsonObj.getInt("c_id"));
					superManEntity.setUname(jsonObj.getString("uname"));
					superManEntity.setImage(jsonObj.getString("image"));
					List<HotPointSuperManEntity.StockKeyValue> stockList = new ArrayList<HotPointSuperManEntity.StockKeyValue>();
					// The list is attached before it is filled; entries added below appear in the
					// entity through the same reference.
					superManEntity.setOptionalstock(stockList);
					// getJSONArray throws if an item has no optionalstock array, and that failure
					// ends the whole parse.
					JSONArray stockArray = jsonObj.getJSONArray("optionalstock");
					for (int j = 0; j < stockArray.length(); j++) {
						JSONObject stockObj = stockArray.getJSONObject(j);
						HotPointSuperManEntity.StockKeyValue keyValue = new HotPointSuperManEntity.StockKeyValue();
						keyValue.stockCode = stockObj.getString("optionalstock");
						keyValue.stockName = stockObj.getString("stockname");
						stockList.add(keyValue);
					}
					entityList.add(superManEntity);
				}

			} else {
				result.setCode(Integer.parseInt(resultCode));
				result.setMsg(obj.getString("Msg"));
			}
		} catch (JSONException e) {
			// Any missing or mistyped field ends up here and is rethrown, wrapped by
			// AppException.json.
			throw AppException.json(e);
		}
		entity.setEntityList(entityList);
		result.setData(entity);
		return result;
	}

}
