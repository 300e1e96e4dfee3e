/*
 * Holds one page of experts and builds and parses the expert-list request. getParams posts uid,
 * the paging values and the session token pair. parse turns a "code"/"results" response into
 * SuperManEntity items in response order, or records the error code and message when the code is
 * not "100".
 */
package com.yc.ai.find.bean;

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

/**
 * 高手列表bean
 */
public class SuperManListEntity extends Entity {
	private static final String tag = "SuperManListEntity";
	/**
	 * Empty by default, so a failed response yields an entity with an empty list rather than null.
	 */
	private List<SuperManEntity> entityList = new ArrayList<SuperManEntity>();

	public List<SuperManEntity> getEntityList() {
		return entityList;
	}

	public void setEntityList(List<SuperManEntity> entityList) {
		this.entityList = entityList;
	}
	
	public static URLs getParams(int uid, int page, int pageSize){
		URLs urls = new URLs();
		urls.setUrl("http://api.stockapp.example/find/niu_master");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", uid + ""));
		values.add(new BasicNameValuePair("page", page + ""));
		values.add(new BasicNameValuePair("pageSize", pageSize + ""));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	public static SuperManListEntity parse(String json) throws AppException{
		Log.d(tag, "json = " + json);
		SuperManListEntity entity = new SuperManListEntity();
		List<SuperManEntity> entityList = entity.getEntityList();
		JSONArray jsonArray;
		JSONObject jsonObject2;
		
		try {
			JSONObject object = NBSJSONObjectInstrumentation.init(json);
			String resultCode = object.getString("code");
			if(resultCode.equals("100")){
				entity.setResultCode(SUCCEED_RESULT_CODE);
				jsonArray = object.getJSONArray("results");
				// Length is read once, and the loop creates one SuperManEntity per array element,
				// keeping response order.
				int length = jsonArray.length();
				for(int i = 0; i < length; i++){
					jsonObject2 = jsonArray.getJSONObject(i);
					SuperManEntity sme = new SuperManEntity();
					sme.setCid(jsonObject2.getInt("c_id"));
					sme.setUname(jsonObject2.getString("uname"));
					// image goes through the inherited parseString helper, while c_id, uname,
					// is_att and gz_count use getInt and getString; a missing one of those four
					// fails the whole parse.
					sme.setImage(parseString(jsonObject2, "image"));
					// Stored as given; per SuperManEntity its values are CANCLE_ATT (0, not
					// followed) and ADD_ATT (1, followed), and nothing here checks the range.
					sme.setIs_att(jsonObject2.getInt("is_att"));
					sme.setGz_count(jsonObject2.getInt("gz_count"));
					entityList.add(sme);
				}
			}else{
				// Error branch: the code string must parse as an int and a Msg field is required;
				// JSON problems become AppException through AppException.json.
				entity.setResultCode(Integer.parseInt(resultCode));
				String resultMsg = object.getString("Msg");
				entity.setResultMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		
		return entity;
	}
}
