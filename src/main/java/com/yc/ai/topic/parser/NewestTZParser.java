/*
 * Turns the JSON text of a post-list response into a HotStockListEntity. The row count is read
 * from the top object. Each element of the results array becomes one HotStockEntity with its
 * picture paths, author fields and counters, plus linked stock and friend lists decoded by
 * utils.parseSelectedData. Null or empty input yields null. Once parsing starts, a list entity is
 * returned holding whatever items were built before any JSON error.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最新投资帖子
 */
public class NewestTZParser {
	
	private static final String TAG = "NewestTZParser";
	/**
	 * 获取最新投资帖子
	 */
	public HotStockListEntity parse(String returnData)
	{
		HotStockListEntity hotstock = null;
		if (returnData != null && !returnData.equals("")) {
			hotstock = new HotStockListEntity();
			List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
				// Page and page size are fixed at 0 and 10 here rather than read from the
				// response; only rows comes from the JSON.
				hotstock.setPage(0);
				hotstock.setPageSize(10);
				int rows = jsonObject.getInt("rows");
				hotstock.setRows(rows);
				String result = jsonObject.getString("results");
				JSONArray array = NBSJSONArrayInstrumentation.init(result);
				for (int i = 0; i < array.length(); i++) {
					HotStockEntity hotEntity = new HotStockEntity();
					JSONObject obj = (JSONObject) array.get(i);
					String picPath = obj.getString("pic");
					List<String> picPaths = new ArrayList<String>();
					// The pic value is read as text and re-parsed as an array. An empty value
					// leaves the picture list unset on the entity. A non-string element throws
					// ClassCastException, which the JSONException handler below does not catch.
					if (picPath != null && !picPath.equals("")) {
						JSONArray jsonArray=NBSJSONArrayInstrumentation.init(picPath);
						for (int j = 0; j < jsonArray.length(); j++) {
							String path=(String) jsonArray.get(j);
							picPaths.add(path);
						}
						hotEntity.setPicPath(picPaths);
					}
					JSONObject item = (JSONObject) array.get(i);
					// Numeric ids are turned into strings by concatenation, so c_id 42 becomes
					// "42"; grade is stored the same way as the level.
					hotEntity.setCid(""+item.getInt("c_id"));						
					hotEntity.setUid(item.getInt("uid"));
					hotEntity.setTitle(item.getString("title"));
					hotEntity.setVideoUrl(item.getString("video"));
					hotEntity.setCreatetime(item.getInt("createtime"));
					hotEntity.setFavtimes(item.getInt("favtimes"));
					hotEntity.setImage(item.getString("image"));
					hotEntity.setReplies(item.getInt("replies"));
					hotEntity.setSharetimes(item.getInt("sharetimes"));
					hotEntity.setSing(item.getString("sing"));
					hotEntity.setSubject(item.getString("subject"));
					hotEntity.setuName(item.getString("uname"));
					hotEntity.setLevel(""+item.getInt("grade"));
					
					String stock = item.getString("stockscode");
					// Only text other than the literal "[]" is decoded; "[]" leaves stocks unset,
					// and the same rule applies to friends below.
					if (stock != null && !stock.equals("[]")) {
						List<SelectedEntity> stocks = utils.parseSelectedData(stock);
						hotEntity.setStocks(stocks);
					}
					String friend = item.getString("friends");
					if (friend != null && !friend.equals("[]")) {
						List<SelectedEntity> friends = utils.parseSelectedData(friend);
						hotEntity.setFriends(friends);
					}
					lists.add(hotEntity);
				}
				// Reached only if every item parses; otherwise the handler below keeps the items parsed so far.
				hotstock.setHotstocks(lists);
			} catch (JSONException e) {
				
				e.printStackTrace();
				hotstock.setHotstocks(lists);
				
			}
		}
		return hotstock;
	}
	
}
