/*
 * Holds one row as read by the announcement, news and report parsers. It also parses a results
 * array of such rows into a flat list without the extra wrapping those parsers add.
 */
package com.yc.ai.hq.domain;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//公共信息数据
public class CommonMessageInfo {
	public int ID;
	public String StockCode;
	public String Title;
	public String Content;
	public String PublishTime;
	public int TaskID;
	public int Type;
	public String CreateTime;
	public int Postnum;
	public int Views;

	/**
	 * Returns an empty list unless code equals Entity.SUCCEED_RESULT_CODE. In a success response,
	 * each results element must carry every field read below, or a JSONException reaches the
	 * caller.
	 */
	public static List<CommonMessageInfo> parse(String strjson) throws JSONException {
		List<CommonMessageInfo> entityArrList = new ArrayList<CommonMessageInfo>();
		JSONObject json = NBSJSONObjectInstrumentation.init(strjson);
		int code = json.getInt("code");
		if (code == Entity.SUCCEED_RESULT_CODE) {
			JSONArray jsonArray = json.getJSONArray("results");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				CommonMessageInfo item = new CommonMessageInfo();
				item.ID = obj.getInt("c_id");
				item.StockCode = obj.getString("stock_code");
				item.Title = obj.getString("title");
				item.Content = obj.getString("content");
				item.PublishTime = obj.getString("publish_time");
				// Unlike the other fields, TaskID goes through the Entity.parseInt helper rather
				// than getInt.
				item.TaskID = Entity.parseInt(obj, "TaskID");
				item.CreateTime = obj.getString("CreateTime");
				item.Postnum = obj.getInt("postnum");
				item.Views = obj.getInt("views");
				item.Type = obj.getInt("type");
				entityArrList.add(item);
			}
		}
		return entityArrList;
	}
}
