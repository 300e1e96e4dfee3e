/*
 * Turns a server reply whose "results" field holds an array of contacts into an entity carrying a
 * list with the id, name and image of each contact.
 */
package com.yc.ai.group.utils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.group.model.AddressListEntity;
import com.yc.ai.group.model.AddressListFriendsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListParser
{
	/**
	 * 解析
	 * @param returnData
	 * @return
	 */
	public AddressListFriendsEntity parse(String returnData) {
		AddressListFriendsEntity addressListEntity =new AddressListFriendsEntity();
		try {
			JSONObject jsonResults=NBSJSONObjectInstrumentation.init(returnData);
	
		// getString returns the array's JSON text, which is then parsed again into a JSONArray.
		String jsonString=jsonResults.getString("results");
		JSONArray jsonArray = NBSJSONArrayInstrumentation.init(jsonString);
		if(jsonArray!=null&&jsonArray.length()>0){


				// The list is attached only after every element has parsed; an empty array or a
				// JSONException leaves the entity without a list, and a missing key in any element
				// drops the whole list.
				List<AddressListEntity> allList = new ArrayList<AddressListEntity>();
				for (int i = 0; i < jsonArray.length(); i++) {
					AddressListEntity eachHotADVO = new AddressListEntity();
					JSONObject eachHot = (JSONObject) jsonArray.get(i);
					eachHotADVO.setC_id(eachHot.getInt("c_id"));
					eachHotADVO.setUname(eachHot.getString("uname"));
					eachHotADVO.setImage(eachHot.getString("image"));
					allList.add(eachHotADVO);
				}
				addressListEntity.setAllList(allList);


		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The entity is returned even on parse failure, so callers never get null from this
		// method.
		return addressListEntity ;
	}
	
	
}
