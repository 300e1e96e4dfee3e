/*
 * Requests the user's tool list and parses the reply into MyToolsEntity items. Unlike the other
 * request builders here, getParams puts the uid into a JSON object and sends it as a single
 * "params" form field, with no token fields. parse reads items from a "data" array when the code
 * is "100"; otherwise it stores the code and the "Msg" text.
 */
package com.yc.ai.find.bean;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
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

public class MyToolsListEntity extends Entity {
	
	private static final String tag = "MyToolsListEntity";

	/**
	 * Created with the instance, so parse can append to it directly.
	 */
	private List<MyToolsEntity> entityList = new ArrayList<MyToolsEntity>();

	public List<MyToolsEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<MyToolsEntity> entityList) {
		this.entityList = entityList;
	}
	
	/**
	 * For uid 7 the body is one field, params={"uid":7}.
	 */
	public static URLs getParams(int uid) {
		URLs urls = new URLs();
		urls.setUrl("https://api.stockapp.example/usercenter/myTool");
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(tag, NBSJSONObjectInstrumentation.toString(jsonObject));

		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("params", NBSJSONObjectInstrumentation.toString(jsonObject)));
		
		params.addBodyParameter(nameValuePairs);
		urls.setParams(params);
		return urls;
	}
	
	/**
	 * On success it reads "data", not "results"; each item needs all six keys, because a strict
	 * getter throws on a missing one and aborts the parse.
	 */
	public static MyToolsListEntity parse(String json) throws AppException{
		MyToolsListEntity entity = new MyToolsListEntity();
		List<MyToolsEntity> entityList = entity.getEntityList();
		Log.d(tag, "json = " + json);
		
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
			String resultCode = jsonObject.getString("code");
			if(resultCode.equals("100")){
				entity.setResultCode(SUCCEED_RESULT_CODE);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for(int i = 0; i < jsonArray.length(); i++){
					MyToolsEntity myToolsEntity = new MyToolsEntity();
					JSONObject object = jsonArray.getJSONObject(i);
					myToolsEntity.setCid(object.getInt("c_id"));
					myToolsEntity.setToolTitle(object.getString("tool_title"));
					myToolsEntity.setToolImage(object.getString("tool_img"));
					myToolsEntity.setToolUrl(object.getString("tool_url"));
					myToolsEntity.setScroreId(object.getInt("score_id"));
					myToolsEntity.setIsUsed(object.getInt("is_used"));
					entityList.add(myToolsEntity);
				}
			}else{
				// "Msg" is read before the code is stored, so a reply without "Msg" throws before
				// any code is set.
				String resultMsg = jsonObject.getString("Msg");
				// A non-numeric code throws NumberFormatException, which the catch below does not
				// handle.
				entity.setResultCode(Integer.parseInt(resultCode));
				entity.setResultMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return entity;
	}
}
