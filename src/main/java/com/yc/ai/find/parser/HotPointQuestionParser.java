/*
 * Parses the question-and-answer column response into a RequestResult wrapping a
 * QuestionListEntity. On code "100", every element of the required results array becomes a
 * QuestionEntity. Its scalar fields come from throwing getInt/getString lookups or the Entity
 * helpers. The optional stockscode and friends arrays fill its stock and friend lists, and a pic
 * string holding JSON array text becomes a picture path list. Other codes carry only the code and
 * Msg, and any JSONException is rethrown through AppException.json.
 */
package com.yc.ai.find.parser;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.JSONUtils;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.find.bean.QuestionListEntity;
import com.yc.ai.topic.entity.SelectedEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：发现模块：问答栏目 解析
 */
public class HotPointQuestionParser implements IParser<QuestionListEntity> {

	
	private static final String tag = "HotPointQuestionParser";
	
	@SuppressLint("NewApi")
	@Override
	public RequestResult<QuestionListEntity> parse(String json)
			throws AppException {
		QuestionListEntity entity = new QuestionListEntity();
		// Questions are appended to the list this getter returns; no new list is set on the entity
		// afterwards.
		List<QuestionEntity> entitys = entity.getEntityList();
		RequestResult<QuestionListEntity> result = new RequestResult<QuestionListEntity>();
		result.setData(entity);
		result.setResultJson(json);
		
		// Logs the full raw response text at debug level.
		Log.d(tag, "json = " + json);
		
		try {
			JSONObject mJSONObject = NBSJSONObjectInstrumentation.init(json);
			String resultCode = mJSONObject.getString("code");
			//如果返回值满足的话
			if (resultCode.equals("100")) {
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				JSONArray jsonArray = mJSONObject.getJSONArray("results");
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws on a non-object element, which aborts the whole parse
					// rather than skipping that entry.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					QuestionEntity qe = new QuestionEntity();
					// Stock and friend entries parsed below are added to the lists these two
					// getters return.
					List<SelectedEntity> stockEntitys = qe.getStockList();
					List<SelectedEntity> friendEntitys = qe.getFriendList();
					
					
					// These ten keys are required: a missing or mistyped one throws JSONException,
					// and no result is returned at all.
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
					
					// The remaining scalar fields go through the Entity helpers instead of the
					// throwing getters used above.
					qe.setViews(Entity.parseInt(jsonObject, "views"));
					qe.setSex(Entity.parseInt(jsonObject, "sex"));
					qe.setAbstracts(Entity.parseString(jsonObject, "abstract"));
					qe.setGroom(Entity.parseInt(jsonObject, "groom"));
					qe.setSingPath(Entity.parseString(jsonObject, "sing"));
					qe.setSingDuration(Entity.parseInt(jsonObject, "singtime"));
					
					//解析得到股票列表
					JSONArray stockArray = JSONUtils.parseArray(jsonObject, "stockscode");
					// A null array from JSONUtils.parseArray just leaves the stock list unfilled.
					// When the array exists, each element must be an object with codeStr and
					// nameStr.
					if(stockArray != null){
						for (int j = 0; j < stockArray.length(); j++) {
							JSONObject stockObj = stockArray.getJSONObject(j);
							SelectedEntity se = new SelectedEntity();
							se.setCodeStr(stockObj.getString("codeStr"));
							se.setNameStr(stockObj.getString("nameStr"));
							stockEntitys.add(se);
						}
					}
					//解析得到@的列表
					JSONArray friendArray = JSONUtils.parseArray(jsonObject, "friends");
					// friends uses the same codeStr and nameStr object shape as stockscode, but
					// fills the friend list.
					if(friendArray != null){
						for (int j = 0; j < friendArray.length(); j++) {
							JSONObject friendObj = friendArray.getJSONObject(j);
							SelectedEntity se = new SelectedEntity();
							se.setCodeStr(friendObj.getString("codeStr"));
							se.setNameStr(friendObj.getString("nameStr"));
							friendEntitys.add(se);
						}
					}
					
					//解析图片
					String pics = Entity.parseString(jsonObject, "pic");
					// An empty or missing pic leaves the picture list unset on this question.
					if(!TextUtils.isEmpty(pics)){
						JSONArray picArray = NBSJSONArrayInstrumentation.init(pics);
						if (picArray != null) {
							List<String> picsList = new ArrayList<String>();
							for (int j = 0; j < picArray.length(); j++) {
								// Each element is cast to String, so a non-string entry throws
								// ClassCastException, which the JSONException handler does not
								// catch.
								String path = (String) picArray.get(j);
								picsList.add(path);
							}
							qe.setPicList(picsList);
						}
					}
					entitys.add(qe);
				}
			}else{
				String resultMsg = mJSONObject.getString("Msg");
				// Non-success responses add no questions; only the numeric code and the Msg text
				// are copied.
				result.setCode(Integer.parseInt(resultCode));
				result.setMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}

		return result;
	}

}
