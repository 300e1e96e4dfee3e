/*
 * Builds paged request descriptors for two stock-list endpoints and parses either response into a
 * list of HQ quotes. getStreamInParams and getStreamOutParams differ only in the path they target.
 * Both put page, pageSize and the application's current token mark and token into the POST body.
 * parse reads the reply into a new instance whose mHQList gathers one HQ per result row, each
 * flagged isStream. The caller builds the request, sends it elsewhere, then hands the body text to
 * parse.
 */
package com.yc.ai.hq.domain;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.hq.common.Util;

import component.yc.ai.hq.domain.HQ;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockStreamEntity extends Entity {

	private static final String tag = StockStreamEntity.class.getSimpleName();
	/**
	 * Starts as an empty list so parse can append straight into it through the getter; setmHQList
	 * replaces the reference with the one given.
	 */
	private List<HQ> mHQList = new ArrayList<HQ>();
	
	public List<HQ> getmHQList() {
		return mHQList;
	}

	public void setmHQList(List<HQ> mHQList) {
		this.mHQList = mHQList;
	}

	/**
	 * The token values are read from the application singleton when this is called, so a
	 * descriptor built earlier keeps whatever token was current at that moment.
	 */
	public static URLs getStreamInParams(int page,int pageSize) {
		URLs urls = new URLs();
		urls.setUrl("http://mm.stockapp.example/mobile/getInStocks");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("page", page+""));
		values.add(new BasicNameValuePair("pageSize", pageSize+""));
		values.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
	    values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	public static URLs getStreamOutParams(int page,int pageSize) {
		URLs urls = new URLs();
		urls.setUrl("http://mm.stockapp.example/mobile/getOutStocks");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("page", page+""));
		values.add(new BasicNameValuePair("pageSize", pageSize+""));
		values.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
	    values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	public static StockStreamEntity parse(String json) throws AppException {
		LogUtils.d(tag, "json = "+json);
		StockStreamEntity entity = new StockStreamEntity();
		List<HQ> hqList = entity.getmHQList();
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			String resultCode = obj.getString("code");
			// Only the code string "100" counts as success. Any other code must be numeric, or
			// Integer.parseInt throws NumberFormatException, which the JSONException handler does
			// not catch.
			if (resultCode.equals("100")) {
				entity.setResultCode(SUCCEED_RESULT_CODE);
				JSONArray array = obj.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					HQ hq = new HQ();
					hq.code = jsonObj.getString("stockcode");
					hq.name = jsonObj.getString("name");
					// Rows carry the amount under either of two keys. The second key is read only
					// when the first yields an empty or null string, since TextUtils.isEmpty
					// treats both alike.
					String strAmt = parseString(jsonObj, "zhulivolin");
					if(TextUtils.isEmpty(strAmt)){
						strAmt = parseString(jsonObj, "zhulivolout");
					}
					hq.amt = Util.convertDouble(strAmt,0.0);
					hq.isStream = true;
					hqList.add(hq);
				}
			} else {
				String resultMsg = obj.getString("Msg");
				entity.setResultCode(Integer.parseInt(resultCode));
				entity.setResultMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return entity;
	}
}
