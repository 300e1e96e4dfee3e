/*
 * Parses the home income-person recommendation response, where the top-level results is an object
 * that holds its own results array. Each array item becomes an entity with a uid, name, average
 * income, isguan flag, image, sex, fan count and an optional list of stocks with code, name and
 * yields. The list is set as data before parsing. A JSON error is logged and rethrown as an
 * AppException, and other codes store Msg and the numeric code.
 */
package com.yc.ai.find.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.HomeIncomePersonEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页收益推荐达人解析
 * 
 */
public class HomeIncomePersonParser implements
		IParser<List<HomeIncomePersonEntity>> {
	private static final String TAG = "HomeIncomePersonParser";
	@Override
	public RequestResult<List<HomeIncomePersonEntity>> parse(String data)
			throws AppException {
		RequestResult<List<HomeIncomePersonEntity>> result = new RequestResult<List<HomeIncomePersonEntity>>();
		List<HomeIncomePersonEntity> entities = new ArrayList<HomeIncomePersonEntity>();
		result.setData(entities);
		result.setResultJson(data);
		LogUtils.i(TAG, "json = " +data);
		try {
			JSONObject object1 = NBSJSONObjectInstrumentation.init(data);
			String code = object1.getString("code");
			if (code.equals("100")) {
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				// getJSONObject throws if results is missing or is not an object, even though the
				// inner array is optional.
				JSONObject object = object1.getJSONObject("results");
				// optJSONArray returns null when results is missing, and the loop then
				// leaves the list empty.
				JSONArray resultJson = object.optJSONArray("results");
				for (int i = 0; resultJson != null && i < resultJson.length(); i++) {
					JSONObject obj = resultJson.getJSONObject(i);
					HomeIncomePersonEntity entity = new HomeIncomePersonEntity();
					// optString and optInt return an empty string and 0 for missing keys, so every
					// person field is optional.
					entity.setUid(obj.optString("uid"));
					entity.setUname(obj.optString("uname"));
					entity.setAvgincome(obj.optString("avgincome"));
					entity.setIsguan(obj.optInt("isguan"));
					entity.setImage(obj.optString("image"));
					entity.setSex(obj.optInt("sex"));
					entity.setFansnum(obj.optInt("fansnum"));
					
					// If stocks is missing, the stocks field keeps the entity's empty list.
					JSONArray array = obj.optJSONArray("stocks");
					if(array!=null){
						// A fresh list is made for each person, so one person's stocks never mix
						// with another's.
						List<HomeIncomePersonEntity.StocksEntity> stocksList = new ArrayList<HomeIncomePersonEntity.StocksEntity>();
						for(int j =0;j<array.length();j++){
							JSONObject obj1 = array.getJSONObject(j);
							HomeIncomePersonEntity.StocksEntity stock = new HomeIncomePersonEntity.StocksEntity();
							stock.setStockcode(obj1.optString("stockcode"));
							stock.setStockname(obj1.optString("stockname"));
							stock.setYields(obj1.optString("yields"));
							
							stocksList.add(stock);
						}
						entity.setStocks(stocksList);
					}
					
					
					entities.add(entity);
				}

			} else {
				result.setMsg(object1.getString("Msg"));
				result.setCode(Integer.parseInt(code));
			}

		} catch (JSONException e) {
			LogUtils.i(TAG, e.getMessage());
			throw AppException.json(e);
		}
		// This logs only on a normal return; on an error, the exception leaves before this line.
		LogUtils.i(TAG, entities.toString());
		return result;
	}

}
