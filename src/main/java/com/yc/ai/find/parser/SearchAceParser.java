/*
 * Parses an expert search response directly into a list of SuperManEntity, without an IParser or
 * RequestResult. The results value is read as text and parsed again as an array, and each element
 * becomes one entity. The type key fills Is_att and fans fills Gz_count.
 */
package com.yc.ai.find.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.find.bean.SuperManEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAceParser {

	
	public List<SuperManEntity> parser(String returnData)
	{
		List<SuperManEntity> lists=new ArrayList<SuperManEntity>();
		try {
			JSONObject jsonObject =NBSJSONObjectInstrumentation.init(returnData);
			if(jsonObject.getString("code").equals("100"))
			{
				String result=jsonObject.getString("results");
				JSONArray array=NBSJSONArrayInstrumentation.init(result);
				if(array!=null&&array.length()>0)
				{
					
					for(int i=0;i<array.length();i++)
					{	
						SuperManEntity superMan=new SuperManEntity();
						// The cast throws ClassCastException for a non-object element, and that
						// exception is not caught here.
						JSONObject obj=(JSONObject)array.get(i);
						superMan.setCid(obj.getInt("c_id"));
						superMan.setUname(obj.getString("uname"));
						superMan.setIs_att(obj.getInt("type"));
						superMan.setGz_count(obj.getInt("fans"));
						superMan.setImage(obj.getString("image"));
						lists.add(superMan);
					}
					
				}
			}else
			{
				// Any code other than "100" returns null rather than an empty list.
				lists=null;
			}
		} catch (JSONException e) {
			// A JSONException is only printed. The method then returns whatever entries were added
			// before it, so the list can be partial.
			e.printStackTrace();
		}
		
		return lists;
	}
}
