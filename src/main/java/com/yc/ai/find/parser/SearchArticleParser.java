/*
 * Parses an article search response into a list of HotStockEntity without wrapping it in a
 * RequestResult. When the code is "100", the results text is parsed as an array and each element,
 * cast to an object, becomes one entity. Any other code, an empty array or a caught JSONException
 * still returns a list, which may be empty or only partly filled.
 */
package com.yc.ai.find.parser;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.HotStockEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索文章的解析类
 * 
 */
public class SearchArticleParser {

	public List<HotStockEntity> parser(String returnData) {
		List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation
					.init(returnData);
			if (jsonObject.getString("code").equals("100")) {
				String result = jsonObject.getString("results");
				JSONArray array = NBSJSONArrayInstrumentation.init(result);
				if (array != null && array.length() > 0) {

					for (int i = 0; i < array.length(); i++) {
						HotStockEntity hotEntity = new HotStockEntity();
						JSONObject obj = (JSONObject) array.get(i);
						// c_id and effect arrive as integers and are stored as strings; for
						// example, 42 becomes "42".
						hotEntity.setCid("" + obj.getInt("c_id"));
						hotEntity.setUid(obj.getInt("uid"));
						// Logs each id at debug level under the literal tag "tag".
						Log.d("tag", "c-id====" + obj.getInt("c_id"));
						hotEntity.setCreatetime(obj.getInt("createtime"));
						hotEntity.setTitle(obj.getString("title"));

						hotEntity.setSubject(obj.getString("subject"));
						hotEntity.setReplies(obj.getInt("replies"));
						hotEntity.setType(obj.getInt("type"));
						hotEntity.setLevel(""+obj.getInt("effect"));
						hotEntity.setImage(obj.getString("image"));
						hotEntity.setuName(obj.getString("uname"));
						lists.add(hotEntity);
					}

				}
			}
		} catch (JSONException e) {
			// Entries added before the failing element remain in the returned list.
			e.printStackTrace();
		}

		return lists;
	}
}
