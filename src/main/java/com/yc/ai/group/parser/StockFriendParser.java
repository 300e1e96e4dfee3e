/*
 * Parses a stock-friends response into StockFriendsEntity objects, each carrying a nested list of
 * Optionalstock entries. When code is "100", every element of the "results" array supplies c_id,
 * image, uname and sex. Its "optionalstock" array is then walked to build stockname, uid and
 * optionalstock items. A JSONException anywhere is printed and ends parsing, so the list holds
 * only the friends completed before it.
 */
package com.yc.ai.group.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.group.model.Optionalstock;
import com.yc.ai.group.model.StockFriendsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票好友
 */
public class StockFriendParser {
	public List<StockFriendsEntity> parser(String returnData){
		List<StockFriendsEntity>lists=new ArrayList<StockFriendsEntity>();
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
			String code=jsonObject.getString("code");	
			if(code.equals("100")){
				String result=jsonObject.getString("results");
				JSONArray array = NBSJSONArrayInstrumentation.init(result);
				if (array!=null&&array.length()>0) {
					for (int i = 0; i < array.length(); i++) {
						StockFriendsEntity stockentity=new StockFriendsEntity();					
						JSONObject obj = (JSONObject) array.get(i);
						stockentity.setC_id(obj.getInt("c_id"));
						stockentity.setImage(obj.getString("image"));						
						stockentity.setUname(obj.getString("uname"));
						stockentity.setSex(obj.getInt("sex"));					
						// getJSONArray throws if "optionalstock" is missing or is not an array,
						// which stops the whole list, not just this friend.
						JSONArray optionalstocks = obj.getJSONArray("optionalstock");
						List<Optionalstock> list=new ArrayList<Optionalstock>();	
						for (int j = 0; j < optionalstocks.length(); j++) {
							Optionalstock optionalstock=new Optionalstock();
							JSONObject obj1 = (JSONObject) optionalstocks.get(j);
							String stockname = obj1.getString("stockname");
							int uid = obj1.getInt("uid");
							String optionalstock1 = obj1.getString("optionalstock");
							optionalstock.setOptionalstock(optionalstock1);
							optionalstock.setUid(uid);
							optionalstock.setStockname(stockname);
							list.add(optionalstock);
						}
						// The friend is added only after its stock list is complete, so a failure
						// mid-loop never leaves a half-built entry in the result.
						stockentity.setOptionalstock(list);	
						lists.add(stockentity);
					}				
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}
}
