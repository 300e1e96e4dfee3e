/*
 * Builds POST request descriptors for reading and for setting one user's view on a stock, and
 * parses the read reply into three integer counts. getDownParams sends uid and stock code with the
 * session token fields; getUpParams sends the same plus a type value. On a success reply, parse
 * copies kanduoNum, kankongNum and stockview into a fresh instance. On any other reply it copies
 * the numeric code and the Msg text into the inherited result fields.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StockViewEntity extends Entity {

	private static final String tag = StockViewEntity.class.getSimpleName();
	private int kanduoNum;
	private int kankongNum;
	private int stockview;
	/**
	 * parse never fills code or Msg. The server's code and message go to the inherited result code
	 * and result message instead, so these two stay null unless a caller sets them.
	 */
	private String code;
	private String Msg;
	
	public int getStockview() {
		return stockview;
	}
	public void setStockview(int stockview) {
		this.stockview = stockview;
	}
	public int getKanduoNum() {
		return kanduoNum;
	}

	public void setKanduoNum(int kanduoNum) {
		this.kanduoNum = kanduoNum;
	}

	public int getKankongNum() {
		return kankongNum;
	}

	public void setKankongNum(int kankongNum) {
		this.kankongNum = kankongNum;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public static URLs getDownParams(String uid,String stockCode) {
		URLs urls = new URLs();
		urls.setUrl("http://mm.stockapp.example/theme/getStockView");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", uid));
		values.add(new BasicNameValuePair("stockcode", stockCode));
		values.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
	    values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	/**
	 * type is sent as its decimal text, for example 2 becomes "2". No range check is made here, so
	 * whatever the caller passes reaches the server.
	 */
	public static URLs getUpParams(String uid,String stockCode,int type) {
		URLs urls = new URLs();
		urls.setUrl("http://mm.stockapp.example/theme/setStockView");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", uid));
		values.add(new BasicNameValuePair("stockcode", stockCode));
		values.add(new BasicNameValuePair("type", type+""));
		values.add(new BasicNameValuePair("tokenMark", ""+UILApplication.getInstance().getTokenMark()));
	    values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	public static StockViewEntity parse(String json) throws AppException {
		StockViewEntity entity = new StockViewEntity();
		LogUtils.d(tag, "StockViewEntity = "+json);
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			String resultCode = obj.getString("code");
			if (resultCode.equals("100")) {
				entity.setResultCode(SUCCEED_RESULT_CODE);
				// getInt throws JSONException when a key is absent or not numeric, and parse
				// rewraps that as an AppException. So a success reply lacking any of the three
				// counts fails as a whole.
				entity.setKanduoNum(obj.getInt("kanduoNum"));
				entity.setKankongNum(obj.getInt("kankongNum"));
				entity.setStockview(obj.getInt("stockview"));
			} else {
				// A non-numeric code raises NumberFormatException here, outside the JSONException
				// handler.
				entity.setResultCode(Integer.parseInt(resultCode));
				String msg = obj.getString("Msg");
				entity.setResultMsg(msg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return entity;
	}
}
