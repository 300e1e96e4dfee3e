/*
 * Builds a paged topic list from a JSON response whose "code" field is "100" on success. The
 * TopicListEntity and its list are attached to the result before parsing, so callers always get a
 * non-null data object, empty when the code is not "100". Each element of "results" becomes a
 * TopicEntity filled from one of two key sets chosen by its "state". Missing "state" and
 * "abstract" fall back to defaults through two lenient helpers; any other missing key aborts the
 * whole parse.
 */
package com.yc.ai.mine.parser;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.mine.bean.TopicListEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListParser implements IParser<TopicListEntity>{
	
	
	private static final String tag = "TopicListParser";
	
	@Override
	public RequestResult<TopicListEntity> parse(String json)
			throws AppException {
		Log.d(tag, "data = " + json);
		RequestResult<TopicListEntity> result = new RequestResult<TopicListEntity>();
		TopicListEntity entity = new TopicListEntity();
		result.setData(entity);
		List<TopicEntity> entityList = new ArrayList<TopicEntity>();
		entity.setmTopicList(entityList);
		result.setResultJson(json);
		try {
			JSONObject object = NBSJSONObjectInstrumentation.init(json);
			String code = object.getString("code");
			// Only "100" counts as success; any other code skips the list and takes the error
			// branch below.
			if(code.equals("100")) {
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				entity.setPage(object.getInt("page"));
				entity.setPageSize(object.getInt("pagesize"));
				entity.setRows(object.getInt("rows"));
				
				JSONArray resultsArray = object.getJSONArray("results");
				for(int i = 0; i < resultsArray.length(); i++) {
					TopicEntity topicEntity = new TopicEntity();
					// The entry is added before it is filled, so an element whose state is neither
					// 1 nor 2 still yields an empty TopicEntity in the list.
					entityList.add(topicEntity);
					JSONObject topicObject = resultsArray.getJSONObject(i);
					int flag = getState(topicObject);
					// The stored flag is the reverse of the state: state 2 gives flag 1 here, and
					// state 1 gives flag 2 below.
					if(flag == 2) {//股票话题
						topicEntity.setUid(topicObject.getInt("uid"));
						topicEntity.setCid("" + topicObject.getInt("c_id"));
						topicEntity.setTitle(topicObject.getString("title"));
						topicEntity.setStockCode(topicObject.getString("stock_code"));
						topicEntity.setType(topicObject.getInt("type"));
						topicEntity.setReplies(topicObject.getInt("postnum"));
						topicEntity.setSubject(getAbstract(topicObject));
						topicEntity.setuName(topicObject.getString("catname"));
						topicEntity.setCreatetime(topicObject.getInt("createtime"));
						topicEntity.setFlag(1);
					}else if(flag == 1) {//综合话题
						topicEntity.setUid(topicObject.getInt("uid"));
						topicEntity.setCid("" + topicObject.getInt("c_id"));
						topicEntity.setTitle(topicObject.getString("title"));
						topicEntity.setCreatetime(topicObject.getInt("createtime"));
						topicEntity.setSubject(getAbstract(topicObject));
						topicEntity.setuName(topicObject.getString("uname"));
						topicEntity.setType(topicObject.getInt("type"));
						topicEntity.setLevel("" + topicObject.getInt("effect"));
						topicEntity.setReplies(topicObject.getInt("replies"));
						topicEntity.setFlag(2);
						topicEntity.setStatus(topicObject.getInt("status"));
						topicEntity.setSource(topicObject.getString("source"));
						topicEntity.setImage(topicObject.getString("image"));
						String codes = topicObject.getString("stockscode");
						topicEntity.setSing(topicObject.getString("sing"));
						topicEntity.setSingTime(topicObject.getInt("singtime"));
						topicEntity.setViews(topicObject.getInt("views"));
						// The "subject" value replaces the abstract set a few lines above, so this
						// branch ends with the element's subject text.
						topicEntity.setSubject(topicObject.getString("subject"));
						
						
						
						// "pic" holds a JSON array encoded as a string, so it is parsed a second
						// time; each element is cast to String, and a non-string element throws
						// ClassCastException, which the JSONException handler does not catch.
						String pics = topicObject.getString("pic");
						JSONArray picsArray = NBSJSONArrayInstrumentation.init(pics);
						if(picsArray != null) {
							List<String> picLists = new ArrayList<String>();
							for(int j = 0; j < picsArray.length(); j ++) {
								String picPath = (String) picsArray.get(j);
								picLists.add(picPath);
							}
							topicEntity.setPicPath(picLists);
						}
						
						// An empty array "[]" is skipped, leaving the stocks unset rather than an
						// empty list.
						if(codes != null && !codes.equals("[]")){
							List<SelectedEntity> lists = utils.parseSelectedData(codes);
							topicEntity.setStocks(lists);
						}
						
						String friends = topicObject.getString("friends");
						if(friends != null && !friends.equals("[]")) {
							List<SelectedEntity> lists2 = utils.parseSelectedData(friends);
							topicEntity.setFriends(lists2);
						}
					}
					
				}
			}else {
				// A non-numeric code throws NumberFormatException, which escapes this method
				// uncaught; the message is read from "Msg" with a capital M.
				result.setCode(Integer.parseInt(code));
				result.setMsg(object.getString("Msg"));
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		
		return result;
	}
	
	/**
	 * Returns 1 when "state" is absent or not an int, so such elements are parsed with the flag-2
	 * key set.
	 */
	private int getState(JSONObject obj) { //拿不到state 默认1
		int state = 1;
		try {
			state = obj.getInt("state");
		} catch (Exception e) {
		}
		return state;
	}
	
	/**
	 * Returns "" when "abstract" is absent, so the subject is never null from this source.
	 */
	private String getAbstract(JSONObject obj){//拿不到abstract 默认为空
		String abs = "";
		try {
			abs = obj.getString("abstract");
		} catch (Exception e) {
		}
		return abs;
	}

}
