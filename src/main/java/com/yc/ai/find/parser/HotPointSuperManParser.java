/*
 * Parses the expert list response into a HotPointSuperManListEntity. When the code matches
 * SUCCEED_RESULT_CODE, each element of the results array becomes a HotPointSuperManEntity with
 * required scalar fields and an optionalstock array of code/name pairs. The entity list is created
 * empty up front and attached to the result after the try block. A failure code therefore yields
 * an empty list together with the code and Msg.
 */
package com.yc.ai.find.parser;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.find.bean.HotPointSuperManEntity;
import com.yc.ai.find.bean.HotPointSuperManEntity.StockKeyValue;
import com.yc.ai.find.bean.HotPointSuperManListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：热点模块：牛人列表解析
 */
public class HotPointSuperManParser implements IParser<HotPointSuperManListEntity>{

	private static final String tag = "HotPointSuperManParser";
	
	@Override
	public RequestResult<HotPointSuperManListEntity> parse(String json)
			throws AppException {
		HotPointSuperManListEntity entity = new HotPointSuperManListEntity();
		// Created before parsing, so a returned result never holds a null list.
		List<HotPointSuperManEntity> entityList = new ArrayList<HotPointSuperManEntity>();
		RequestResult<HotPointSuperManListEntity> result = new RequestResult<HotPointSuperManListEntity>();
		
		Log.d(tag, "json = " + json);
		
		try {
			result.setResultJson(json);
			JSONObject mJSONObject = NBSJSONObjectInstrumentation.init(json);
			String resultCode = mJSONObject.getString("code");
			if(resultCode.equals(RequestResult.SUCCEED_RESULT_CODE + "")){//如果返回值满足的话
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				//说明请求值是有数据的
				JSONArray array = mJSONObject.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					HotPointSuperManEntity superManEntity = new HotPointSuperManEntity();

					superManEntity.setC_id(jsonObject.getInt("c_id"));
					superManEntity.setUname(jsonObject.getString("uname"));
					superManEntity.setImage(jsonObject.getString("image"));
					// Logs each entry's image value at debug level.
					Log.d(tag, "image = " + superManEntity.getImage());
					superManEntity.setIs_att(jsonObject.getInt("is_att"));
					superManEntity.setAttnum((jsonObject.getInt("attnum")));

					//提取股列表
					List<StockKeyValue> stockList = new ArrayList<HotPointSuperManEntity.StockKeyValue>();
					superManEntity.setOptionalstock(stockList);
					// optionalstock is required on every entry, though it may be empty. A missing
					// key throws and aborts the whole parse.
					JSONArray stockArray = jsonObject.getJSONArray("optionalstock");
					for (int j = 0; j < stockArray.length(); j++) {
						JSONObject stockObj = stockArray.getJSONObject(j);
						StockKeyValue keyValue = new StockKeyValue();
						// Inside each stock object, the code sits under the key optionalstock (the
						// same name as the outer array) and the name sits under stockname.
						keyValue.stockCode = stockObj.getString("optionalstock");
						keyValue.stockName = stockObj.getString("stockname");
						stockList.add(keyValue);
					}
					entityList.add(superManEntity);
				}
			}else{
				// A non-numeric code throws NumberFormatException, which falls outside the
				// JSONException handler.
				result.setCode(Integer.parseInt(resultCode));
				result.setMsg(mJSONObject.getString("Msg"));
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		entity.setEntityList(entityList);
		result.setData(entity);
		return result;
	}

}
