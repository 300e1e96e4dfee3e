/*
 * Holds one hot stock's fields and sends requests to follow or unfollow a stock. The instance
 * methods take stockCode and catName from the object, while the static overloads take them as
 * arguments. Both paths build a URLs through getAllStockParams or getCancleStockParams and pass it
 * to ClientAPI.post together with the caller's Handler, a tag and HotStockEntity.class. parse
 * reads only the code and the message, returning a plain Entity.
 */
package com.yc.ai.find.bean;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;

import component.yc.ai.hq.domain.HQ;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HotStockEntity extends Entity {

	/**
	 * Filled from "c_id" by HotStockListEntity.parse.
	 */
	private int cid;
	private String catName;
	
	// 该只热点股票被人选为自选股的数量
	private int fans;
	
	/**
	 * Filled from "is_att" by HotStockListEntity.parse.
	 */
	private int isAtt;
	
	/**
	 * HotStockListEntity.parse does not set this, so it stays null unless a caller assigns it.
	 */
	private HQ hq;
	/**
	 * Defaults to 0, which matches neither SYSTEM_STOCK nor CUSTOMER_STOCK until it is set.
	 */
	private int isshow;
	
	// isShow字段为1表示是系统推荐的股票，为2表示是会员自定义的股票
	public static final int SYSTEM_STOCK = 1;
	public static final int CUSTOMER_STOCK = 2;
	
	public int getIsshow() {
		return isshow;
	}

	public void setIsshow(int isShow) {
		this.isshow = isShow;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getIsAtt() {
		return isAtt;
	}

	public void setIsAtt(int isAtt) {
		this.isAtt = isAtt;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	/**
	 * Declared after its accessors; the instance addAttStock and cancleStock send this value, so
	 * set it before calling them.
	 */
	private String stockCode;

	public HQ getHq() {
		return hq;
	}

	public void setHq(HQ hq) {
		this.hq = hq;
	}
	
	// 关注的状态
	public static int CANCLE_ATT = 0;
	public static int ADD_ATT = 1;
	
	/**
	 * Sends catName as the "stockname" field, so both catName and stockCode should be set first.
	 */
	public void addAttStock(int uid, int tag, Handler hr){
		URLs urls = getAllStockParams(uid, stockCode, catName);
		ClientAPI.post(urls, hr, tag, HotStockEntity.class);
	}
	
	/**
	 * Same request as the instance version, but it needs no object; the name is passed in
	 * directly.
	 */
	public static void addAttStock(int uid, String stockCode, String stockName, int tag, Handler hr){
		URLs urls = getAllStockParams(uid, stockCode, stockName);
		ClientAPI.post(urls, hr, tag, HotStockEntity.class);
	}
	
	/**
	 * Unfollowing sends only the code and no name.
	 */
	public void cancleStock(int uid, int tag, Handler hr){
		URLs urls = getCancleStockParams(uid, stockCode);
		ClientAPI.post(urls, hr, tag, HotStockEntity.class);
	}
	
	public static void cancleStock(int uid, String stockCode, int tag, Handler hr){
		URLs urls = getCancleStockParams(uid, stockCode);
		ClientAPI.post(urls, hr, tag, HotStockEntity.class);
	}
	
	/**
	 * Body order is uid, stockcode, tokenMark, token.
	 */
	public static URLs getCancleStockParams(int uid, String stockCode){
		URLs urls = new URLs();
		urls.setUrl("https://api.stockapp.example/find/cancel_stock");
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("uid", uid+""));
		nameValuePairs.add(new BasicNameValuePair("stockcode", stockCode));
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
	 * Builds the follow request; the body is the cancel body plus "stockname" after "stockcode".
	 */
	public static URLs getAllStockParams(int uid, String stockCode, String stockName){
		URLs urls = new URLs();
		urls.setUrl("https://api.stockapp.example/find/att_stock");
		RequestParams params = new RequestParams();
		List<NameValuePair> nameValuePairs =  new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("uid", uid+""));
		nameValuePairs.add(new BasicNameValuePair("stockcode", stockCode));
		nameValuePairs.add(new BasicNameValuePair("stockname", stockName));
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
	 * Returns a base Entity rather than a HotStockEntity, carrying only the result code and, on
	 * failure, the "Msg" text.
	 */
	public static Entity parse(String json) throws AppException{
		Entity entity = new Entity();
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
			String codeValue = jsonObject.getString("code");
			if(codeValue.equals("100")){
				entity.setResultCode(SUCCEED_RESULT_CODE);
			}else{
				// A non-numeric code throws NumberFormatException, which is not caught here.
				entity.setResultCode(Integer.parseInt(codeValue));
				String resultMsg = jsonObject.getString("Msg");
				entity.setResultMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return entity;
	}
}
