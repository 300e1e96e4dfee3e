/*
 * Describes a user's alert settings for one stock: it builds the query and commit requests and
 * parses the query reply into one WarningEntity per alert type. getParams posts uid, stock code,
 * stock type and price with the session token fields. getCommitParams posts uid, code, name and
 * the token fields, followed by every caller-supplied key and value. parse returns a container
 * instance whose mAllWarningInfo maps each row's type to a per-row WarningEntity; the container's
 * own scalar fields stay at their defaults.
 */
package com.yc.ai.hq.domain;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarningEntity extends Entity {

	private static final String tag = WarningEntity.class.getSimpleName();
	private int cid;
	private int uid;
	private String stockCode;
	private double value;
	private int type;
	private int state;
	private int isopen;
	
	public static final int WARNING_CLOSE = 2;
	public static final int WARNING_OPEN  = 1;
	
	/**
	 * Values 1 to 4 match the cases in getParamText. Value 5 has no case there and maps to the
	 * empty string.
	 */
	public static final int WARNING_INFO_ZFCG = 1;
	public static final int WARNING_INFO_DFCG = 2;
	public static final int WARNING_INFO_ZYJG = 3;
	public static final int WARNING_INFO_ZSJG = 4;
	public static final int WARNING_INFO_NEWS = 5;
	
	/**
	 * Filled only on the instance parse returns; the per-row entities stored in it keep their own
	 * maps empty.
	 */
	private HashMap<Integer, WarningEntity> mAllWarningInfo = new HashMap<Integer, WarningEntity>();
	
	public HashMap<Integer, WarningEntity> getmAllWarningInfo() {
		return mAllWarningInfo;
	}

	public void setmAllWarningInfo(HashMap<Integer, WarningEntity> mAllWarningInfo) {
		this.mAllWarningInfo = mAllWarningInfo;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIsopen() {
		return isopen;
	}

	public void setIsopen(int isopen) {
		this.isopen = isopen;
	}

	public static URLs getParams(int uid,String stockCode,int stockType,String price) {
		URLs urls = new URLs();
		urls.setUrl("http://mm.stockapp.example/usercenter/myWarning");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", uid+""));
		values.add(new BasicNameValuePair("stockcode", stockCode));
		values.add(new BasicNameValuePair("stockType", stockType+""));
		values.add(new BasicNameValuePair("stockPrice", price));
		values.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
	    values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	public static URLs getCommitParams(int uid,String stockCode,String stockName,HashMap<String,String> map) {
		URLs urls = new URLs();
		urls.setUrl("http://mm.stockapp.example/usercenter/setCheckWaring");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", uid+""));
		values.add(new BasicNameValuePair("stockcode", stockCode));
		values.add(new BasicNameValuePair("stockname", stockName));
		values.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
	    values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		// Extra pairs come after the fixed ones, in HashMap iteration order, which is unspecified.
		// A key that repeats a fixed name such as uid adds a second pair rather than replacing the
		// first. A null map throws NullPointerException.
		for(Map.Entry<String, String> en : map.entrySet()){
			values.add(new BasicNameValuePair(en.getKey(), en.getValue()));
		}
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	public static WarningEntity parse(String json) throws AppException {
		LogUtils.d(tag, "json = "+json);
		WarningEntity entity = new WarningEntity();
		HashMap<Integer, WarningEntity> allWarnInfo = entity.getmAllWarningInfo();
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			String resultCode = obj.getString("code");
			// Only "100" is success; any other code that is not numeric escapes as
			// NumberFormatException from Integer.parseInt.
			if (resultCode.equals("100")) {
				entity.setResultCode(SUCCEED_RESULT_CODE);
				JSONArray array = obj.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					// cid is not read from the row, so parsed entries keep cid 0.
					WarningEntity we = new WarningEntity();
					we.setUid(jsonObj.getInt("uid"));
					we.setStockCode(jsonObj.getString("stockcode"));
					we.setValue(parseDouble(jsonObj, "value"));
					we.setType(jsonObj.getInt("type"));
					we.setState(jsonObj.getInt("state"));
					we.setIsopen(jsonObj.getInt("isopen"));
					// The map is keyed by type, so when two rows share a type the later row
					// replaces the earlier one. For example, rows of types 1, 3 and 1 leave a
					// two-entry map holding the third row under key 1.
					allWarnInfo.put(we.getType(), we);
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
	
	/**
	 * Maps types 1 to 4 to their two-letter strings; any other value, including 0 and 5, yields
	 * the empty string.
	 */
	public static String getParamText(int type){
		switch (type) {
		case 1:
			return "zf";
		case 2:
			return "df";
		case 3:
			return "zy";
		case 4:
			return "zs";
		default:
			return "";
		}
	}
}
