/*
 * Parses a response string into a HotStockListEntity by reading the "results" array and mapping
 * each object onto a HotStockEntity. Null or empty input returns null. Otherwise the entity always
 * gets page 0 and page size 10, and its list is set whether parsing finishes or fails partway.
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
 * 机会资讯 列表
 */
public class ChanceTZParser
{
	private static final String TAG = "NewestTZParser";

	public HotStockListEntity parse(String returnData)
	{

		HotStockListEntity hotstock = null;
		// Empty input returns null rather than an empty entity, so callers must null-check the
		// result.
		if (null != returnData && !returnData.equals(""))
		{
			hotstock = new HotStockListEntity();
			List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
			try
			{
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
				hotstock.setPage(0);
				hotstock.setPageSize(10);
				String result = jsonObject.getString("results");

				JSONArray array = NBSJSONArrayInstrumentation.init(result);
				for (int i = 0; i < array.length(); i++)
				{

					HotStockEntity hotEntity = new HotStockEntity();
					JSONObject obj = (JSONObject) array.get(i);
					// The numeric c_id is stored as its decimal text, e.g. 42 becomes "42".
					hotEntity.setCid(obj.getInt("c_id") + "");
					hotEntity.setTitle(obj.getString("title"));
					hotEntity.setCreatetime(obj.getInt("createtime"));
					hotEntity.setImage(obj.getString("image"));
					hotEntity.setViews(obj.getInt("views"));
					hotEntity.setReplies(obj.getInt("postnum"));
					hotEntity.setFans(obj.getInt("usersnum"));
					
					lists.add(hotEntity);
				}
				// Reached only if every item parses; otherwise the handler below keeps the items
				// parsed so far.
				hotstock.setHotstocks(lists);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				hotstock.setHotstocks(lists);
			}

		}

		return hotstock;
	}

}
