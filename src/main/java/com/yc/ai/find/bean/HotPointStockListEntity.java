/*
 * Builds two kinds of request and parses one reply shape into HotPointStockEntity objects. The
 * int-and-String getParams posts a uid and stock codes with the token pair, while the two-int
 * overload asks for one page of the stock list with common parameters. parse reads "code" first:
 * on "100" it builds entityList from "results", otherwise it stores the numeric code and "Msg" and
 * leaves entityList null. parse never sets yunStockList; only its setter does.
 */
package com.yc.ai.find.bean;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotPointStockListEntity extends Entity{
	
	private static final String tag = "HotPointStockListEntity";
	
	private List<SuperYunStockEntity> yunStockList;
	private List<HotPointStockEntity> entityList;
	
	public List<SuperYunStockEntity> getYunStockList() {
		return yunStockList;
	}
	public void setYunStockList(List<SuperYunStockEntity> yunStockList) {
		this.yunStockList = yunStockList;
	}
	public List<HotPointStockEntity> getEntityList() {
		return entityList;
	}
	public void setEntityList(List<HotPointStockEntity> entityList) {
		this.entityList = entityList;
	}

	/**
	 * stockList goes unchanged into stockCode; concatenating with "" turns a null argument into
	 * the text "null".
	 */
	public static URLs getParams(int uid, String stockList) {
		URLs urls = new URLs();
		urls.setUrl("http://api.stockapp.example/groomstock/addGroomstock");
		RequestParams params = new RequestParams();
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("uid", uid+""));
		valuePairs.add(new BasicNameValuePair("stockCode", stockList+""));
		valuePairs.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		valuePairs.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(valuePairs);
		urls.setParams(params);
		return urls;
	}
	/**
	 * Unlike the other overload, the shared request fields come from
	 * GenericDataManager.getCommonParams and are appended after page and pageSize.
	 */
	public static URLs getParams(int page, int pageSize) {
		URLs urls = new URLs();
		urls.setUrl("http://api.stockapp.example/newfind/index_Stocks_yun");
		RequestParams params = new RequestParams();
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("page", page+""));
		valuePairs.add(new BasicNameValuePair("pageSize", pageSize+""));
		valuePairs.addAll(GenericDataManager.getCommonParams());
		params.addBodyParameter(valuePairs);
		urls.setParams(params);
		return urls;
	}
	public static HotPointStockListEntity parse(String json) throws AppException {
		Log.d(tag, "json = " + json);
		HotPointStockListEntity entity = new HotPointStockListEntity();
		// Stays null unless the code is "100", so callers must check the result code before
		// reading getEntityList.
		List<HotPointStockEntity> hotPointEntityList = null;
		
		try {
			JSONObject jsonObj = NBSJSONObjectInstrumentation.init(json);
			String resultCode = jsonObj.getString("code");
			if(resultCode.equals("100")){
				entity.setResultCode(SUCCEED_RESULT_CODE);
				hotPointEntityList = new ArrayList<HotPointStockEntity>();
				JSONArray jsonArray = jsonObj.getJSONArray("results");
				// An element missing c_id, catname, stockcode or fans aborts the parse with
				// AppException; no partial list is returned.
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					HotPointStockEntity hotPointStockEntity = new HotPointStockEntity();
					hotPointStockEntity.setC_id(jsonObject.getInt("c_id"));
					hotPointStockEntity.setCatname(jsonObject.getString("catname"));
					hotPointStockEntity.setStockcode(jsonObject.getString("stockcode"));
					hotPointStockEntity.setFans(jsonObject.getInt("fans"));
					hotPointEntityList.add(hotPointStockEntity);
				}
			}else{
				// A non-numeric code makes parseInt throw NumberFormatException, which the catch
				// below does not wrap.
				entity.setResultCode(Integer.parseInt(resultCode));
				String resultMsg = jsonObj.getString("Msg");
				entity.setResultMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		// Runs after both branches, so an error reply stores null here.
		entity.setEntityList(hotPointEntityList);
		return entity;
	}
}
