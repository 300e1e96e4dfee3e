/*
 * Parses a paged question search response into a QuestionSearchListEntity. When the code matches
 * SUCCEED_RESULT_CODE, it copies the page, pagesize and rows counters from the root object. It
 * then turns each element of results into a QuestionSearchEntity and appends it to the list
 * already set on the entity. Other codes carry only the code and Msg, and JSONException is
 * rethrown through AppException.json.
 */
package com.yc.ai.find.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.find.bean.QuestionSearchEntity;
import com.yc.ai.find.bean.QuestionSearchListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：搜索后的问答搜索列表
 */
public class QuestionSearchListParse implements
		IParser<QuestionSearchListEntity> {

	@Override
	public RequestResult<QuestionSearchListEntity> parse(String data)
			throws AppException {
		RequestResult<QuestionSearchListEntity> result = new RequestResult<QuestionSearchListEntity>();
		QuestionSearchListEntity entity = new QuestionSearchListEntity();
		// The entity and its empty list are wired into the result first, so a failure code still
		// returns an empty, non-null list.
		result.setData(entity);
		List<QuestionSearchEntity> entityList = new ArrayList<QuestionSearchEntity>();
		entity.setEntities(entityList);
		
		result.setResultJson(data);
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
			String resultCode = jsonObject.getString("code");
			if(resultCode.equals(RequestResult.SUCCEED_RESULT_CODE+"")){
				result.setCode(RequestResult.SUCCEED_RESULT_CODE);
				
				// The paging counters sit on the root object alongside results, and all three are
				// required.
				entity.setPage(jsonObject.getInt("page"));
				entity.setPagesize(jsonObject.getInt("pagesize"));
				entity.setRows(jsonObject.getInt("rows"));
				
				JSONArray array = jsonObject.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					QuestionSearchEntity en = new QuestionSearchEntity();
					en.setC_id(obj.getInt("c_id"));
					en.setColumnId(obj.getInt("columnId"));
					// createtime is read as a long here, while the other parsers read their
					// timestamps as int.
					en.setCreatetime(obj.getLong("createtime"));
					en.setIssatisfy(obj.getInt("issatisfy"));
					en.setSubject(obj.getString("subject"));
					en.setReplies(obj.getInt("replies"));
					en.setImage(obj.getString("image"));
					en.setUname(obj.getString("uname"));
					en.setType(obj.getInt("type"));
					en.setStatus(obj.getInt("status"));
					entityList.add(en);
				}
			}else{
				String resultMsg = jsonObject.getString("Msg");
				result.setCode(Integer.parseInt(resultCode));
				result.setMsg(resultMsg);
			}
		} catch (JSONException e) {
			throw AppException.json(e);
		}
		return result;
	}

}
