/*
 * Turns a stock search response into a list of StockInfo, one for each element of its "results"
 * array. Only a response whose "code" is the string "100" is read. Any other code gives an empty
 * list.
 */
package com.yc.ai.find.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.hq.domain.StockInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStockParser {

	public List<StockInfo> parser(String returnData) {

		List<StockInfo> lists = new ArrayList<StockInfo>();
		// A JSONException, such as a missing field in one element, stops the loop. The list is
		// returned with only the entries added before that point.
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
			if (jsonObject.getString("code").equals("100")) {
				String result = jsonObject.getString("results");
				// "results" is fetched as text and then parsed again into an array through the
				// instrumentation init call.
				JSONArray array = NBSJSONArrayInstrumentation.init(result);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						StockInfo hotstock = new StockInfo();
						JSONObject obj = (JSONObject) array.get(i);
						hotstock.Code = obj.getString("stockcode");
						hotstock.Name = obj.getString("catname");
						hotstock.focus = obj.getInt("type");
						lists.add(hotstock);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return lists;
	}

}
