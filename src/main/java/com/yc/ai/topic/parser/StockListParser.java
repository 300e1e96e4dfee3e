/*
 * Turns a JSON reply whose KeySpirit field holds an array of stock objects into a list of
 * StockEntity with code, name and pinyin.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.StockEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析股票数据接口
 */
public class StockListParser {

	private static final String TAG="LoginInfoParser";

	public List<StockEntity> parse(String returnData)
	{
		// Null for null or empty input; otherwise a list holding the entries built before any JSON
		// error.
		List<StockEntity> lists = null;
		if (returnData != null && !returnData.equals("")) {
			lists = new ArrayList<StockEntity>();
			
			try {
				JSONObject dataobj = NBSJSONObjectInstrumentation.init(returnData);
          
				String results=dataobj.getString("KeySpirit");
				if(results!=null & !results.equals(""))
				{
					JSONArray array=NBSJSONArrayInstrumentation.init(results);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.get(i);
						StockEntity entity=new StockEntity();
						
						entity.setStockCode(obj.getString("code"));
						
						entity.setStockName(obj.getString("name"));
          
						// pinyin must exist on every element; a missing key ends the loop at that
						// element.
						entity.setPinyin(obj.getString("pinyin"));
          
						// Each entry is given the fixed check flag "2"; nothing in the response
						// sets it.
						entity.setCheckFlag("2");
						lists.add(entity);
					}
				}
              
            } catch (JSONException e) {
				
				e.printStackTrace();
				
			}
			
		}
		return lists;
	}
}
