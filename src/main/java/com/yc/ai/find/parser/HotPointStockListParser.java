/*
 * Parses the stock list response into a HotPointStockListEntity holding two lists. When the code
 * matches SUCCEED_RESULT_CODE, it reads the results object. Each gegu element becomes a
 * HotPointStockEntity and each TapeShort element becomes a SuperYunStockEntity; both arrays and
 * every field read from them are required. The lists are attached to the entity, and the entity to
 * the result, only after the try block finishes.
 */
package com.yc.ai.find.parser;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.find.bean.HotPointStockEntity;
import com.yc.ai.find.bean.HotPointStockListEntity;
import com.yc.ai.find.bean.SuperYunStockEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：发现中的热点页面中股票列表的解析
 */
public class HotPointStockListParser implements IParser<HotPointStockListEntity>{

	private static final String tag = "HotPointStockListParser";
	
	@Override
	public RequestResult<HotPointStockListEntity> parse(String json)
			throws AppException {
		RequestResult<HotPointStockListEntity> result = new RequestResult<HotPointStockListEntity>();
		HotPointStockListEntity entity = new HotPointStockListEntity();
		// Both lists stay null unless the response succeeds, so a failure code gives callers null
		// lists rather than empty ones.
		List<HotPointStockEntity> entityList = null;
		List<SuperYunStockEntity> yunStockList = null;
		
		Log.d(tag,"json = " + json);
		
		try {
			result.setResultJson(json);
			JSONObject mJSONObject = NBSJSONObjectInstrumentation.init(json);
			String resultCode = mJSONObject.getString("code");
			// Comparing against SUCCEED_RESULT_CODE + "" is the same as matching the string "100".
			if (resultCode.equals(RequestResult.SUCCEED_RESULT_CODE + "")) {// 如果返回值满足
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				
				// 说明请求值是有数据的
				entityList = new ArrayList<HotPointStockEntity>();

				// results must be an object. A missing key here, or any missing field below,
				// throws JSONException, which is wrapped by AppException.json, and no result is
				// returned.
				JSONObject newObj = mJSONObject.getJSONObject("results");// 得到最初结果
				// 解析个股列表
				JSONArray gegu = newObj.getJSONArray("gegu");
				for (int i = 0; i < gegu.length(); i++) {
					JSONObject obj = gegu.getJSONObject(i);
					HotPointStockEntity en = new HotPointStockEntity();
					en.setC_id(obj.getInt("cid"));
					en.setCatname(obj.getString("catname"));
					en.setStockcode(obj.getString("stockcode"));
					en.setUrl(obj.getString("url"));
					entityList.add(en);
				}
				
				yunStockList = new ArrayList<SuperYunStockEntity>();
				// 解析云股列表
				gegu = newObj.getJSONArray("TapeShort");
				for (int i = 0; i < gegu.length(); i++) {
					JSONObject obj = gegu.getJSONObject(i);
					SuperYunStockEntity en = new SuperYunStockEntity();
					en.setCid(obj.getInt("cid"));
					en.setCatname(obj.getString("catname"));
					// CompositeIndex is read with getDouble, which in org.json also accepts a
					// numeric string.
					en.setCompositeIndex(obj.getDouble("CompositeIndex"));
					en.setStatus(obj.getString("status"));
					en.setUrl(obj.getString("url"));
					yunStockList.add(en);
				}
			} else {
				String resultMsg = mJSONObject.getString("Msg");
				result.setCode(Integer.parseInt(resultCode));
				result.setMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		// Reached only when no exception was thrown, for both success and failure codes.
		entity.setEntityList(entityList);
		entity.setYunStockList(yunStockList);
		result.setData(entity);
		return result;
	}

}
