/*
 * Builds the request for a paged group list and parses its JSON reply into Results objects.
 * getParams posts uid, page and pageSize with the app's token pair. parse reads "code" first: when
 * it is not "100" it stores that code and "Msg" and returns; otherwise it fills entityList from
 * the "results" array. JSON errors are rethrown as AppException.
 */
package com.yc.ai.find.bean;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.group.jsonres.qz_list.Results;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListEntity extends Entity{
	private static final String tag = "GroupListEntity";
	private List<Results> entityList;
	
	/**
	 * The list starts empty, so an error reply yields an empty list, not null.
	 */
	public GroupListEntity() {
		entityList = new ArrayList<Results>();
	}

	public List<Results> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<Results> entityList) {
		this.entityList = entityList;
	}
	
	/**
	 * Every value goes into the POST body as a string, and the tokens are read from the
	 * application singleton at call time.
	 */
	public static URLs getParams(int uid, int page, int pageSize) {
		URLs urls = new URLs();
		urls.setUrl("http://api.stockapp.example/find/groom_talk");
		RequestParams params = new RequestParams();
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("uid", uid+""));
		valuePairs.add(new BasicNameValuePair("page", page+""));
		valuePairs.add(new BasicNameValuePair("pageSize", pageSize+""));
		valuePairs.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		valuePairs.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(valuePairs);
		urls.setParams(params);
		return urls;
	}

	public static GroupListEntity parse(String json) throws AppException {
		GroupListEntity groupListEntity = new GroupListEntity();
		List<Results> entityList = groupListEntity.getEntityList();
		Log.d(tag, "json = " + json);
		
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
			String resultCode = jsonObject.getString("code");
			// "100" is mapped to the base class's success constant instead of being stored as a
			// number.
			if(resultCode.equals("100")) {
				groupListEntity.setResultCode(SUCCEED_RESULT_CODE);
			}else{
				// parseInt needs a numeric code; a NumberFormatException from it is not wrapped by
				// the catch below.
				groupListEntity.setResultCode(Integer.parseInt(resultCode));
				String resultMsg = jsonObject.getString("Msg");
				groupListEntity.setResultMsg(resultMsg);
				// Returning here means no results array is read from an error reply.
				return groupListEntity;
			}
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			// Each element must carry all six keys; a missing key throws JSONException, so no
			// partial list comes back.
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject json2 = jsonArray.getJSONObject(i);
				Results result = new Results();
				result.setC_id(json2.getInt("c_id"));
				result.setTitle(json2.getString("title"));
				result.setNum(json2.getInt("num"));
				result.setImage(json2.getString("image"));
				result.setIscheck(json2.getInt("ischeck"));
				result.setApply_status(json2.getInt("apply_status"));
				entityList.add(result);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return groupListEntity;
	}
}
