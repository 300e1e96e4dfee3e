/*
 * Parses a list response into a HotStockListEntity wrapped in a RequestResult, copying seven
 * fields from each element of the "results" array. No response code is read, so setCode is never
 * called here. The list is attached before the loop, so on a JSONException the entity keeps the
 * items added before the failing one.
 */
package com.yc.ai.topic.parser;

import android.util.Log;

import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicParser implements IParser<HotStockListEntity> {
	private static final String tag = "TopicParser";

	public RequestResult<HotStockListEntity> parse(String json) {
		HotStockListEntity hotstock = new HotStockListEntity();
		List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
		RequestResult<HotStockListEntity> re = new RequestResult<HotStockListEntity>();
		hotstock.setHotstocks(lists);
		re.setData(hotstock);
		re.setResultJson(json);
		Log.d(tag, "json = " + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("results");
			JSONArray array = new JSONArray(result);
			for(int i = 0;i<array.length();i++){
				HotStockEntity hotEntity = new HotStockEntity();
				JSONObject obj = (JSONObject)array.get(i);
				hotEntity.setCid(obj.getInt("c_id") + "");
				hotEntity.setTitle(obj.getString("title"));
				hotEntity.setCreatetime(obj.getInt("createtime"));
				hotEntity.setImage(obj.getString("image"));
				hotEntity.setViews(obj.getInt("views"));
				// postnum is stored as replies, and usersnum below as fans.
				hotEntity.setReplies(obj.getInt("postnum"));
				hotEntity.setFans(obj.getInt("usersnum"));
				lists.add(hotEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return re;
	}

}
