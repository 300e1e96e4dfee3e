/*
 * Turns a JSON reply listing a stock's posts into a HotStockListEntity. rows comes from the
 * response, while page and page size are fixed at 0 and 10. Each results element becomes a
 * HotStockEntity marked with flag 1, holding its id, stock code, title, content and creation time.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取股票帖子
 */
public class StockParser {
	private static final String TAG = "NewestTZParser";
	
	/**
	 * 获取股票帖子
	 */
	public HotStockListEntity parse(String returnData){
		// Null for null or empty input, or for a response that cannot be parsed.
		HotStockListEntity hotstock = null;
		if (returnData != null && !returnData.equals("")) {
			hotstock = new HotStockListEntity();
			List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
				hotstock.setPage(0);
				hotstock.setPageSize(10);
				int rows = jsonObject.getInt("rows");
				hotstock.setRows(rows);
				String result = jsonObject.getString("results");
				JSONArray array = NBSJSONArrayInstrumentation.init(result);
				// An empty results array still yields an entity with an empty list, since
				// setHotstocks runs after this check.
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						HotStockEntity hotEntity = new HotStockEntity();
						JSONObject obj2 = (JSONObject) array.get(i);
						hotEntity.setFlag(1);
						hotEntity.setCid("" + obj2.getInt("c_id"));
						hotEntity.setStockCode(obj2.getString("stock_code"));
						hotEntity.setTitle(obj2.getString("title"));
						// The content key fills the subject field, and the time key here is
						// CreateTime with capitals.
						hotEntity.setSubject(obj2.getString("content"));
						hotEntity.setCreatetime(obj2.getInt("CreateTime"));
						
						lists.add(hotEntity);
					}
				}
				hotstock.setHotstocks(lists);
			} catch (JSONException e) {
				
				e.printStackTrace();
				// Clearing the entity discards any rows and posts already read, so a failure
				// returns nothing partial.
				hotstock = null;
				
			}
			
		}
		return hotstock;
	}
}
