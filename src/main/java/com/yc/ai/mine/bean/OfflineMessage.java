/*
 * Builds the request for a user's unread-message counts and turns the JSON reply into a list of
 * four NoticeMark objects. getParams wraps the uid in a JSON object sent as a single "params" form
 * field. parse reads "code": "100" fills the list from the "results" array, and any other code is
 * copied with "Msg" into the inherited result fields. JSON errors are rethrown as AppException.
 */
package com.yc.ai.mine.bean;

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

public class OfflineMessage extends Entity {
	private static final String tag = "OfflineMessage";

	private List<NoticeMark> mNoticeList = new ArrayList<NoticeMark>();

	public OfflineMessage() {
	}

	public List<NoticeMark> getmNoticeList() {
		return mNoticeList;
	}

	public void setmNoticeList(List<NoticeMark> mNoticeList) {
		this.mNoticeList = mNoticeList;
	}

	/**
	 * The uid is sent as a string inside the JSON, for example {"uid":"42"}, and the whole JSON
	 * text goes into the one form field named "params".
	 */
	public static URLs getParams(int uid) {
		URLs urls = new URLs();
		urls.setUrl("http://api.example/group/myMessageNum");
		String jsonStr = "";
		JSONObject js = new JSONObject();
		try {
			js.put("uid", Integer.toString(uid));
			if (!(js instanceof JSONObject)) {
				jsonStr = js.toString();
			} else {
				jsonStr = NBSJSONObjectInstrumentation.toString(js);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("params", jsonStr));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}

	/**
	 * 解析请求到的JSON数据
	 */
	public static OfflineMessage parse(String json) throws AppException {
		// The raw reply is logged in full before parsing.
		Log.d(tag, "json = " + json);
		JSONObject obj;
		OfflineMessage mOfflineMessage = new OfflineMessage();
		List<NoticeMark> mNoticeList = mOfflineMessage.getmNoticeList();
		try {
			obj = NBSJSONObjectInstrumentation.init(json);
			String resultCode = obj.getString("code");
			// The success code is compared as the string "100". Any other code is turned into an
			// int with Integer.parseInt, which throws NumberFormatException for a non-numeric
			// code, and only JSONException is caught here.
			if (resultCode.equals("100")) {
				mOfflineMessage.setResultCode(SUCCEED_RESULT_CODE);
				JSONArray jsonarr = obj.getJSONArray("results");
				// With fewer than four entries, the list stays empty even though the result code
				// is already set to success.
				if (jsonarr.length() >= 4) {// 判断是否有四条通知
					NoticeMark mNoticeMark;
					// Array position decides the type: index 0 "group" and index 1 "comment" map
					// to 0 and 1, but index 2 "system" maps to SYSTEM_NOTICE (3) and index 3
					// "gegu" to CUSTOMER_STOCK_NOTICE (2).
					mNoticeMark = generateNotice(jsonarr, 0, "group", NoticeMark.GROUP_NOTICE);
					mNoticeList.add(mNoticeMark);
					mNoticeMark = generateNotice(jsonarr, 1, "comment", NoticeMark.COMMENT_NOTICE);
					mNoticeList.add(mNoticeMark);
					mNoticeMark = generateNotice(jsonarr, 2, "system", NoticeMark.SYSTEM_NOTICE);
					mNoticeList.add(mNoticeMark);
					mNoticeMark = generateNotice(jsonarr, 3, "gegu", NoticeMark.CUSTOMER_STOCK_NOTICE);
					mNoticeList.add(mNoticeMark);
					
				} else {
					Log.d(tag, "\u9359\u509b\u669f\u960c\u683e\ue1e4");
				}
			} else {
				String resultMsg = obj.getString("Msg");
				mOfflineMessage.setResultCode(Integer.parseInt(resultCode));
				mOfflineMessage.setResultMsg(resultMsg);
			}

		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return mOfflineMessage;
	}

	/**
	 * Reads an int under keyName from the entry at index. getInt throws JSONException if the key
	 * is missing or not numeric. The clear flag is set only for a positive count: 0 gives false
	 * and 3 gives true.
	 */
	private static NoticeMark generateNotice(JSONArray jsonarr, int index, String keyName, int noticeType)
			throws JSONException {
		JSONObject obj_notice = jsonarr.getJSONObject(index);
		int number = obj_notice.getInt(keyName);
		NoticeMark mNoticeMark = new NoticeMark();
		mNoticeMark.setmNoticeType(noticeType);
		mNoticeMark.setmNoticeNumber(number);
		mNoticeMark.setClearNotice( number>0);
		return mNoticeMark;
	}
	
}
