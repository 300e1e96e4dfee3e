/*
 * Builds the requests for the paged hot-stock list and for the user's own stock list, and parses
 * either response into HotStockEntity items. parse accepts two key spellings for the name and the
 * code, so one parser serves both response shapes. On code "100" it appends one item per element
 * of "results". Otherwise it records the code and the "Msg" text.
 */
package com.yc.ai.find.bean;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotStockListEntity extends Entity {
	
	private static final String tag = "HotStockListEntity";

	/**
	 * Created with the instance, so getEntityList is non-null unless a caller passes null to the
	 * setter.
	 */
	private List<HotStockEntity> entityList = new ArrayList<HotStockEntity>();

	public List<HotStockEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<HotStockEntity> entityList) {
		this.entityList = entityList;
	}
	
	/**
	 * Argument order is uid, page, pageSize.
	 */
	public static URLs getParams(int uid, int page, int pageSize) {
		URLs urls = new URLs();
		urls.setUrl("https://api.stockapp.example/find/hot_stocks");
		
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("uid", uid+""));
		nameValuePairs.add(new BasicNameValuePair("page", page+""));
		nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize+""));
		// token验证信息
		nameValuePairs.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		nameValuePairs.add(new BasicNameValuePair("token", UILApplication
				.getInstance().getToken()));
		
		params.addBodyParameter(nameValuePairs);
		urls.setParams(params);
		return urls;
	}
	
	/**
	 * Always asks for page "1" with pageSize "3000", so the whole list comes back in one request.
	 */
	public static URLs getSelectStocksParams(int uid) {
		URLs urls = new URLs();
		urls.setUrl("https://api.stockapp.example/usercenter/myStocks");
		
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("uid", uid+""));
		nameValuePairs.add(new BasicNameValuePair("page", "1"));
		nameValuePairs.add(new BasicNameValuePair("pageSize", "3000"));
		// token验证信息
		nameValuePairs.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		nameValuePairs.add(new BasicNameValuePair("token", UILApplication
				.getInstance().getToken()));
		
		params.addBodyParameter(nameValuePairs);
		urls.setParams(params);
		return urls;
	}
	
	public static HotStockListEntity parse(String json) throws AppException{
		Log.d(tag, "json = " + json);
		HotStockListEntity entity = new HotStockListEntity();
		// parse adds items straight into the entity's own list through this reference.
		List<HotStockEntity> entityList = entity.getEntityList();
		try {
			JSONObject jsonResult = NBSJSONObjectInstrumentation.init(json);
			String resultCode = jsonResult.getString("code");
			if(resultCode.equals("100")){
				entity.setResultCode(SUCCEED_RESULT_CODE);
				JSONArray resultArray = jsonResult.getJSONArray("results");
				for(int i=0; i<resultArray.length(); i++){
					JSONObject jsonObject = resultArray.getJSONObject(i);
					HotStockEntity hse = new HotStockEntity();
					hse.setCid(jsonObject.getInt("c_id"));
					// Uses the helpers inherited from Entity; if "catname" is null or empty,
					// "stockname" is used, e.g. {"catname":"","stockname":"X"} gives "X".
					String catName = parseString(jsonObject, "catname");
					if(TextUtils.isEmpty(catName)){
						catName = parseString(jsonObject, "stockname");
					}
					hse.setCatName(catName);
					// The same fallback applies to the code: "stockcode" first, then
					// "optionalstock".
					String stockCode = parseString(jsonObject, "stockcode");
					if(TextUtils.isEmpty(stockCode)){
						stockCode = parseString(jsonObject, "optionalstock");
					}
					hse.setStockCode(stockCode);
					// "fans" uses a strict getter, so a missing key aborts the whole parse, unlike
					// the fields read through the helpers.
					hse.setFans(jsonObject.getInt("fans"));
					hse.setIsAtt(parseInt(jsonObject, "is_att"));
					entityList.add(hse);
				}
			}else{
				// A non-numeric code throws NumberFormatException, which the catch below does not
				// handle.
				entity.setResultCode(Integer.parseInt(resultCode));
				String resultMsg = jsonResult.getString("Msg");
				entity.setResultMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return entity;
	}
}
