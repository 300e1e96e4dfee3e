/*
 * Turns a response string into an EachGzFriendListEntity. It reads the results field as a JSON
 * array through the NBS instrumentation wrappers, builds one FriendsModel per element with id,
 * name and image, and stores the list on the entity. A JSONException anywhere, such as a missing
 * results, c_id or uname, returns null instead of a partial list.
 */
package com.yc.ai.group.utils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.group.model.EachGzFriendListEntity;
import com.yc.ai.group.model.FriendsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互相关注好友列表解析
 */
public class EachGzFriendListParser
{
	/**
	 * 解析
	 * @param returnData
	 * @return 解析失败时为null
	 */
	public EachGzFriendListEntity parse(String returnData) {
		EachGzFriendListEntity entity = new EachGzFriendListEntity();
		try {
			JSONObject jsonResults = NBSJSONObjectInstrumentation.init(returnData);
			// results is fetched with getString and parsed again, which works both when the value
			// is a JSON array, because getString turns it back into text, and when it is an array
			// encoded as a string.
			JSONArray jsonArray = NBSJSONArrayInstrumentation.init(jsonResults.getString("results"));
			List<FriendsModel> allList = new ArrayList<FriendsModel>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				FriendsModel model = new FriendsModel();
				model.setC_id(obj.getInt("c_id"));
				model.setUname(obj.getString("uname"));
				// optString returns an empty string for a missing image, so a missing image does
				// not abort the parse, unlike c_id and uname.
				model.setImage(obj.optString("image"));
				allList.add(model);
			}
			entity.setAllList(allList);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return entity;
	}
}
