/*
 * Builds POST requests for a two-user endpoint and two paged list endpoints, and turns a list
 * response into this entity. Each request builder returns a URLs that holds an address and a form
 * body of name/value pairs, with the uid and paging values sent as decimal strings. parse reads
 * the response code first and walks the "results" array only when it equals "100". For each result
 * it builds a HotPointSuperManEntity with its nested stock code/name list, and it attaches the
 * finished list to the returned entity.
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

public class HotPointSuperManListEntity extends Entity {
	
	private static final String tag = "HotPointSuperManListEntity";
	
	/**
	 * Has no initializer, so it is null on a new instance until setEntityList runs; parse always
	 * sets it.
	 */
	private List<HotPointSuperManEntity> entityList;

	public List<HotPointSuperManEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<HotPointSuperManEntity> entityList) {
		this.entityList = entityList;
	}
	
	/**
	 * Sends the caller as "uid" and the other user as "uid2", followed by the token pair taken
	 * from the application singleton at call time.
	 */
	public static URLs getParams(int uid, String touid){
		URLs urls = new URLs();
		urls.setUrl("https://api.stockapp.example/groomstock/addMasterk");
		
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
		
		// Converts the int to its decimal text, e.g. 42 becomes "42".
		nameValuePairs.add(new BasicNameValuePair("uid", uid+""));
		nameValuePairs.add(new BasicNameValuePair("uid2", touid));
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
	 * Argument order is page, pageSize, uid; HotStockListEntity.getParams takes uid first, so
	 * swapped ints still compile but send wrong values.
	 */
	public static URLs getParams(int page, int pageSize,int uid) {
		URLs urls = new URLs();
		urls.setUrl("https://api.stockapp.example/newfind/hot_Niumaster");
		
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("page", page+""));
		nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize+""));
		nameValuePairs.add(new BasicNameValuePair("uid", uid+""));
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
	 * Adds the device id as "visitorId" and takes its remaining fields from
	 * GenericDataManager.getCommonParams instead of adding tokenMark/token itself.
	 */
	public static URLs getHotParams(int page, int pageSize,int uid,String deviceId) {
		URLs urls = new URLs();
		urls.setUrl("https://api.stockapp.example/newfind/index_Niumaster");
		
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("page", page+""));
		nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize+""));
		nameValuePairs.add(new BasicNameValuePair("uid", uid+""));
		nameValuePairs.add(new BasicNameValuePair("visitorId", deviceId));
		
		// Appended after the four fields above, so those come first in the body.
		nameValuePairs.addAll(GenericDataManager.getCommonParams());
		
		params.addBodyParameter(nameValuePairs);
		urls.setParams(params);
		return urls;
	}
	
	/**
	 * On code "100", fills one HotPointSuperManEntity per element of "results"; on any other code,
	 * stores that code and the "Msg" text and leaves the list empty.
	 */
	public static HotPointSuperManListEntity parse(String json) throws AppException{
		HotPointSuperManListEntity entity = new HotPointSuperManListEntity();
		List<HotPointSuperManEntity> entityList = new ArrayList<HotPointSuperManEntity>();
		Log.d(tag, "json = " + json);
		try {
			JSONObject jsonResult = NBSJSONObjectInstrumentation.init(json);
			// The success check is a string compare, so only the exact text "100" counts as
			// success.
			String resultCode = jsonResult.getString("code");
			if(resultCode.equals("100")){
				entity.setResultCode(SUCCEED_RESULT_CODE);
				JSONArray resultArray = jsonResult.getJSONArray("results");
				for(int i=0; i<resultArray.length(); i++){
					JSONObject jsonObject = resultArray.getJSONObject(i);
					HotPointSuperManEntity hotPointSuperManEntity = new HotPointSuperManEntity();
					// Every field uses a strict getter, so one missing or mistyped key in any
					// element aborts the whole parse through the catch below.
					hotPointSuperManEntity.setC_id(jsonObject.getInt("c_id"));
					hotPointSuperManEntity.setUname(jsonObject.getString("uname"));
					hotPointSuperManEntity.setImage(jsonObject.getString("image"));
					hotPointSuperManEntity.setIs_att(jsonObject.getInt("is_att"));
					hotPointSuperManEntity.setAttnum(jsonObject.getInt("attnum"));
					// The list is attached before it is filled; the loop below adds to this same
					// reference.
					List<HotPointSuperManEntity.StockKeyValue> stockKeyValueList = new ArrayList<HotPointSuperManEntity.StockKeyValue>();
					hotPointSuperManEntity.setOptionalstock(stockKeyValueList);
					
					JSONArray jsonArray = jsonObject.getJSONArray("optionalstock");
					for(int j=0; j<jsonArray.length(); j++){
						JSONObject object = jsonArray.getJSONObject(j);
						HotPointSuperManEntity.StockKeyValue keyValue = new HotPointSuperManEntity.StockKeyValue();
						// The code comes from a key named "optionalstock" inside each element, the
						// same name as the array that holds it.
						keyValue.stockCode = object.getString("optionalstock");
						keyValue.stockName = object.getString("stockname");
						stockKeyValueList.add(keyValue);
					}
					entityList.add(hotPointSuperManEntity);
				}
			}else{
				// A code that is not numeric, such as "abc", throws NumberFormatException, which
				// the JSONException handler below does not catch.
				entity.setResultCode(Integer.parseInt(resultCode));
				String msg = jsonResult.getString("Msg");
				entity.setResultMsg(msg);
			}
		} catch (JSONException e) {
			// A JSON error is rethrown as an AppException, so no partially parsed list is returned.
			throw AppException.json(e);
		}
		
		// Set after the try block, so even a non-100 response yields a non-null list.
		entity.setEntityList(entityList);
		
		return entity;
	}
}
