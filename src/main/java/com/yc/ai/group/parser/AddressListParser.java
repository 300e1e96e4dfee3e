/*
 * Turns a JSON response into a list of AddressListEntity. Only when code is "100" is the "results"
 * value parsed as an array, and each element is mapped to c_id, image, uname and pinyin. Any
 * JSONException is printed and stops parsing, returning whatever entries were already added; any
 * other code yields an empty list.
 */
package com.yc.ai.group.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.group.model.AddressListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListParser {
	public List<AddressListEntity> parser(String returnData){
		List<AddressListEntity>lists=new ArrayList<AddressListEntity>();
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
			String code=jsonObject.getString("code");	
			if(code.equals("100")){
				String result=jsonObject.getString("results");
				JSONArray array = NBSJSONArrayInstrumentation.init(result);
				if (array!=null&&array.length()>0) {
					for (int i = 0; i < array.length(); i++) {
						AddressListEntity entity=new AddressListEntity();	
						JSONObject obj = (JSONObject) array.get(i);
						entity.setC_id(obj.getInt("c_id"));
						entity.setImage(obj.getString("image"));
						entity.setUname(obj.getString("uname"));	
						entity.setPinyin(obj.getString("pinyin"));
						lists.add(entity);
					}				
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}
}
