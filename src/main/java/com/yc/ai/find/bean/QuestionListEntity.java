/*
 * Builds POST request descriptors for several question and article list endpoints, and turns a
 * JSON list response into QuestionEntity items. Each static builder creates a URLs object, sets
 * its endpoint and attaches form body pairs. Most builders include the session token pair, read
 * from UILApplication at call time. The caller sends that request and passes the response text to
 * parse. parse checks the "code" field and then either fills entityList with one QuestionEntity
 * per element of "results", including stock and friend sublists, or records the error code and
 * message.
 */
package com.yc.ai.find.bean;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.topic.entity.SelectedEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListEntity extends Entity{
	private static final String tag = "QuestionListEntity";
	
	/**
	 * Starts as an empty list so parse can append to it directly; it stays empty when the response
	 * code is not a success.
	 */
	private List<QuestionEntity> entityList = new ArrayList<QuestionEntity>();

	public List<QuestionEntity> getEntityList() {
		return entityList;
	}
	public void setEntityList(List<QuestionEntity> entityList) {
		this.entityList = entityList;
	}
	
	/**
	 * Hot-question list request; page and pageSize are sent as decimal text with no range check,
	 * e.g. page 2 and pageSize 20 become "2" and "20".
	 */
	public static URLs getHotQuestionParams(int page, int pageSize){
		
		//热点问题url
		String url = "http://api.stockapp.example/newfind/index_ask";
		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// Token values are read from the application singleton when the request is built, not when
		// it is sent.
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	//一问多答首页问题显示的接口
	public static URLs getParams(){
		
		// Takes no paging arguments; only the token pair goes in the body.
		String url = "http://api.stockapp.example/find/news_ask";
		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	//财经圈中点击大家问进去的文章列表
	public static URLs getListParams(int page, int pageSize){
		
		String url = "http://api.stockapp.example/articlelists/dajiawenList";
		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	//我的提问
	public static URLs getMineListParams(int page, int pageSize){
		
		String url = "http://api.stockapp.example/newusercenter/myAsk";
		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("page", "" + page));
		values.add(new BasicNameValuePair("pageSize", "" + pageSize));
		// Adds the current user's id from the application singleton, turned into text by string
		// concatenation.
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	public static URLs getTopcParams(int page){
		String url = "http://api.stockapp.example/newpost/themeList";
		URLs urls = new URLs();
		urls.setUrl(url);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("page", "" + page));
		// Page size is fixed at 10 here, unlike the other builders, which take it as an argument.
		values.add(new BasicNameValuePair("pageSize", "10"));
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		urls.setParams(params);
		return urls;
	}
	
	//find/search_ask
	public static URLs getSearchQuestionParams(String keyword){
		String url = "http://api.stockapp.example/find/search_ask";
		URLs urls = new URLs();
		urls.setUrl(url);
		
		// The keyword is wrapped in a JSON object and sent as the single "params" form field, e.g.
		// keyword abc becomes {"keyword":"abc"}; with org.json, a null keyword leaves the object
		// empty.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("keyword", keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(!(jsonObject instanceof JSONObject)){
			jsonObject.toString();   
		}else{
			NBSJSONObjectInstrumentation.toString(jsonObject);
		}
		
		
		
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// jsonObject is a non-null JSONObject, so the conditional always takes the instrumentation
		// toString branch.
		values.add(new BasicNameValuePair("params", !(jsonObject instanceof JSONObject)?jsonObject.toString():NBSJSONObjectInstrumentation.toString(jsonObject)));
		params.addBodyParameter(values);
		
		urls.setParams(params);
		return urls;
	}
	
	/**
	 * Parses a response holding code plus results, or code plus Msg. Any JSONException, such as a
	 * required field missing from one item, aborts the whole parse and is rethrown as
	 * AppException, so no partial list is returned.
	 */
	public static QuestionListEntity parse(String json) throws AppException{
		QuestionListEntity entity = new QuestionListEntity();
		List<QuestionEntity> entitys = entity.getEntityList();
		Log.d(tag, "json = " + json);
		JSONObject jsonObject, jsonObject2;
		JSONArray jsonArray, stockArray, friendArray;
		
		try {
			JSONObject object = NBSJSONObjectInstrumentation.init(json);
			String resultCode = object.getString("code");
			// Only the string "100" counts as success; it maps to SUCCEED_RESULT_CODE, and results
			// is then required.
			if(resultCode.equals("100")){
				entity.setResultCode(SUCCEED_RESULT_CODE);
				jsonArray = object.getJSONArray("results");
				for(int i=0; i<jsonArray.length(); i++){
					jsonObject = jsonArray.getJSONObject(i);
					QuestionEntity qe = new QuestionEntity();
					// The sublists come from the new QuestionEntity and are filled in place below,
					// so QuestionEntity must supply non-null lists.
					List<SelectedEntity> stockEntitys = qe.getStockList();
					List<SelectedEntity> friendEntitys = qe.getFriendList();
					// These fields use getInt and getString, so each one is required in every
					// item.
					qe.setCid(jsonObject.getInt("c_id"));
					qe.setUid(jsonObject.getInt("uid"));
					qe.setTitle(jsonObject.getString("title"));
					qe.setCreatetime(jsonObject.getInt("createtime"));
					qe.setReplies(jsonObject.getInt("replies"));
					qe.setType(jsonObject.getInt("type"));
					qe.setIssatisfy(jsonObject.getInt("issatisfy"));
					qe.setUname(jsonObject.getString("uname"));
					qe.setIamge(jsonObject.getString("image"));
					qe.setEffect(jsonObject.getInt("effect"));
					qe.setAbstracts(jsonObject.getString("abstract"));
					
					// Stock tags come through the inherited parseArray helper, and the loop runs
					// only when it returns non-null; each element needs codeStr and nameStr.
					stockArray = parseArray(jsonObject, "stockscode");
					if(stockArray != null){
						for(int j=0; j<stockArray.length(); j++){
							jsonObject2 = stockArray.getJSONObject(j);
							SelectedEntity se = new SelectedEntity();
							se.setCodeStr(jsonObject2.getString("codeStr"));
							se.setNameStr(jsonObject2.getString("nameStr"));
							stockEntitys.add(se);
						}
					}
					
					// Friend entries have the same codeStr and nameStr shape and are also stored
					// as SelectedEntity.
					friendArray = parseArray(jsonObject, "friends");
					if(friendArray != null){
						for(int j=0; j<friendArray.length(); j++){
							jsonObject2 = friendArray.getJSONObject(j);
							SelectedEntity se = new SelectedEntity();
							se.setCodeStr(jsonObject2.getString("codeStr"));
							se.setNameStr(jsonObject2.getString("nameStr"));
							friendEntitys.add(se);
						}
					}
					
					entitys.add(qe);
				}
			}else{
				// A non-success code is stored as an int, so it must be numeric text. A
				// non-numeric value throws NumberFormatException, which is not a JSONException and
				// is not caught here. Msg is required in this branch.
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
