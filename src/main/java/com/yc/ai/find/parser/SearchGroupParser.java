/*
 * Parses a group search response into a list of Results. With code "100", the results text is
 * parsed as an array and each element, cast to an object, yields one Results with c_id, title, num
 * and two status flags. Other codes, an empty array and a printed JSONException all still return a
 * list, which may be empty or partial.
 */
package com.yc.ai.find.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.group.jsonres.qz_list.Results;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索群组的解析类
 * 
 */
public class SearchGroupParser {

	public List<Results> parser(String returnData) {
		List<Results> lists = new ArrayList<Results>();
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
			if (jsonObject.getString("code").equals("100")) {
				String result = jsonObject.getString("results");
				if (result != null) {
					JSONArray array = NBSJSONArrayInstrumentation.init(result);
					if (array != null && array.length() > 0) {

						for (int i = 0; i < array.length(); i++) {
							Results resultdata = new Results();
							JSONObject obj = (JSONObject) array.get(i);
							resultdata.setC_id(obj.getInt("c_id"));
							resultdata.setTitle(obj.getString("title"));
							// 接口字段名与实体字段名不一一对应
							resultdata.setApply_status(obj.getInt("iscircle"));
							resultdata.setIscircle(obj.getInt("ischeck"));
							resultdata.setNum(obj.getInt("num"));
							lists.add(resultdata);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return lists;
	}
}
