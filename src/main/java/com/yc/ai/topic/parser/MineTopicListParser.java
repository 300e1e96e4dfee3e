/*
 * Parses a post list response into a HotStockListEntity: "rows" gives the row count and each
 * element of "results" becomes a HotStockEntity. It reads no response code and returns the entity
 * directly, or null for null or empty input. A JSONException stops the loop and the entity keeps
 * whatever rows were parsed up to that point. Only JSONException is caught.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.utils.LogUtils;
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
 * 话题列表数据解析类
 */
public class MineTopicListParser {
	private static final String TAG = "TrendsParser";

	/**
	 * 解析帖子列表，读取 "rows" 与 "results" 数组；返回数据为空时返回 null。
	 */
	public HotStockListEntity parse(String returnData) {

		HotStockListEntity hotstock = null;
		if (returnData == null || returnData.equals("")) {
			return hotstock;
		}
		LogUtils.d(TAG, "FROM_TRENDS========开始解析掘金圈=");
		hotstock = new HotStockListEntity();
		List<HotStockEntity> lists = new ArrayList<HotStockEntity>();

		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);

			// Paging values are fixed at page 0 and size 10, whatever the response contains.
			hotstock.setPage(0);
			hotstock.setPageSize(10);

			// A missing "rows" key throws before any row is read, so the handler stores an empty
			// list and rows stays unset.
			int rows = jsonObject.getInt("rows");
			hotstock.setRows(rows);

			String result = jsonObject.getString("results");

			JSONArray array = NBSJSONArrayInstrumentation.init(result);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {

					HotStockEntity hotEntity = new HotStockEntity();
					JSONObject obj2 = (JSONObject) array.get(i);
					// The numeric c_id is stored as text: c_id 42 gives "42". The int "effect" is
					// stored as text in the same way, as the level.
					hotEntity.setCid("" + obj2.getInt("c_id"));
					hotEntity.setUid(obj2.getInt("uid"));
					hotEntity.setTitle(obj2.getString("title"));
					hotEntity.setCreatetime(obj2.getInt("createtime"));
					// The subject here comes from the response's "abstract" key, not from
					// "subject".
					hotEntity.setSubject(obj2.getString("abstract"));
					hotEntity.setuName(obj2.getString("uname"));
					hotEntity.setType(obj2.getInt("type"));
					hotEntity.setLevel("" + obj2.getInt("effect"));
					hotEntity.setReplies(obj2.getInt("replies"));
					// Every row built by this parser gets flag 2.
					hotEntity.setFlag(2);
					hotEntity.setStatus(obj2.getInt("status"));
					hotEntity.setSource(obj2.getString("source"));
					hotEntity.setImage(obj2.getString("image"));

					String stock = obj2.getString("stockscode");
					hotEntity.setSing(obj2.getString("sing"));
					hotEntity.setSingTime(obj2.getInt("singtime"));
					hotEntity.setViews(obj2.getInt("views"));
					hotEntity.setGroom(obj2.getInt("groom"));
					String pics = obj2.getString("pic");

					JSONArray picArray = NBSJSONArrayInstrumentation.init(pics);

					if (picArray != null) {
						List<String> picsList = new ArrayList<String>();
						for (int j = 0; j < picArray.length(); j++) {
							String path = (String) picArray.get(j);
							picsList.add(path);
							// The check follows the add, so at most four picture paths are kept
							// per row.
							if (j >= 3)
								break;
						}
						hotEntity.setPicPath(picsList);
						LogUtils.d(TAG, "hotEntity.getPicPath()==" + hotEntity.getPicPath());
					}

					if (stock != null && !stock.equals("[]")) {
						List<SelectedEntity> stocks = utils.parseSelectedData(stock);
						hotEntity.setStocks(stocks);
					}

					String friend = obj2.getString("friends");
					if (friend != null && !friend.equals("[]")) {
						List<SelectedEntity> friends = utils.parseSelectedData(friend);
						hotEntity.setFriends(friends);
					}
					LogUtils.d(TAG, "tiez==uid====" + hotEntity.getuName() + "subject=" + hotEntity.getSubject() + "img=="
							+ hotEntity.getImage() + "title==" + hotEntity.getTitle() + "source=="
							+ hotEntity.getType());

					lists.add(hotEntity);
				}
			}

			// Reached only if every row parses; otherwise the handler below keeps the rows
			// parsed so far.
			hotstock.setHotstocks(lists);

		} catch (JSONException e) {

			e.printStackTrace();
			hotstock.setHotstocks(lists);

		}
		return hotstock;
	}

}
