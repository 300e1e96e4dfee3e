/*
 * Parses a question search response into a list of QuestionEntity, outside the IParser flow.
 * Unlike the other search parsers, it reads the array text from the data key. It also maps subject
 * to Abstracts and img to Iamge. A code other than "100" returns null, while a JSONException is
 * printed and the entries added so far are returned.
 */
package com.yc.ai.find.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.find.bean.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAskParser {

	public List<QuestionEntity> parser(String returnData) {
		List<QuestionEntity> lists = new ArrayList<QuestionEntity>();
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
			if (jsonObject.getString("code").equals("100")) {
				String result = jsonObject.getString("data");
				JSONArray array = NBSJSONArrayInstrumentation.init(result);
				// An empty array returns an empty list, which callers can tell apart from the null
				// returned for a failure code.
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject tzobj = (JSONObject) array.get(i);
						QuestionEntity tEntity = new QuestionEntity();
						tEntity.setTitle(tzobj.getString("title"));
						tEntity.setUid(tzobj.getInt("uid"));
						tEntity.setCid(tzobj.getInt("c_id"));
						tEntity.setCreatetime(tzobj.getInt("createtime"));
						tEntity.setAbstracts(tzobj.getString("subject"));
						tEntity.setReplies(tzobj.getInt("replies"));
						tEntity.setUname(tzobj.getString("uname"));
						tEntity.setIamge(tzobj.getString("img"));
						tEntity.setEffect(tzobj.getInt("effect"));
						tEntity.setStatus(tzobj.getInt("status"));
						lists.add(tEntity);
					}
				}
			} else {
				lists = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return lists;
	}
}
