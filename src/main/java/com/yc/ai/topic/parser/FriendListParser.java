/*
 * Parses the "results" array into FriendEntity objects and returns them in a FriendListEntity
 * inside a RequestResult. No result code is ever set here. allList and callList both start as the
 * same empty list. A non-empty array replaces allList with a new list, but only after every item
 * has parsed, so a failure leaves allList empty.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.topic.entity.FriendEntity;
import com.yc.ai.topic.entity.FriendListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListParser implements IParser<FriendListEntity> {
	private static final String TAG = "LoginInfoParser";

	@Override
	public RequestResult<FriendListEntity> parse(String returnData) {

		FriendListEntity entity = new FriendListEntity();
		RequestResult<FriendListEntity> requestResult = new RequestResult<FriendListEntity>();
		List<FriendEntity> list = new ArrayList<FriendEntity>();
		// Both setters receive the same instance, so until allList is replaced they refer to one
		// shared list.
		entity.setAllList(list);
		entity.setCallList(list);
		requestResult.setData(entity);
		requestResult.setResultJson(returnData);

		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
			String result = jsonObject.getString("results");

			JSONArray array = NBSJSONArrayInstrumentation.init(result);

			if (array != null && array.length() > 0) {
				List<FriendEntity> allList = new ArrayList<FriendEntity>();
				for (int i = 0; i < array.length(); i++) {
					FriendEntity hotEntity = new FriendEntity();
					JSONObject obj = (JSONObject) array.get(i);
					hotEntity.setCid(obj.getInt("c_id"));
					hotEntity.setUsername(obj.getString("uname"));
					hotEntity.setImage(obj.getString("image"));
					// The key is matched with a capital I, exactly as written.
					hotEntity.setIntroducation(obj.getString("Introduction"));
					allList.add(hotEntity);

				}
				// Reached only when the loop completes. If an exception is thrown midway, the
				// friends parsed so far are discarded.
				entity.setAllList(allList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return requestResult;
	}

}
