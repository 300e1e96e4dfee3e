/*
 * Parses a list response straight into a HotStockListEntity, with no RequestResult and no code
 * check, and returns null for a null or empty string. Paging is fixed at page 0 with size 10, and
 * the total comes from "rows". Each element of "results" becomes a HotStockEntity with flag 2.
 * Stock and friend data go through utils.parseSelectedData.
 */
package com.yc.ai.topic.parser;

import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：火热评论的解析
 *
 */
public class TrendsAceParser {
	private static final String TAG = "NewestTZParser";

	public HotStockListEntity parse(String result) {

		HotStockListEntity hotstock = null;
		if(result != null && !result.equals("")){
			hotstock = new HotStockListEntity();
			List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				hotstock.setPage(0);
				hotstock.setPageSize(10);
				// A missing "rows" throws before any item is read, so the entity comes back with
				// an empty list and no rows set.
				int rows = jsonObject.getInt("rows");
				hotstock.setRows(rows);
				String result2 = jsonObject.getString("results");
				JSONArray array = new JSONArray(result2);
				if(array != null && array.length() > 0){
					for(int i = 0;i<array.length();i++){
						HotStockEntity hotEntity = new HotStockEntity();
						JSONObject obj = (JSONObject)array.get(i);
						hotEntity.setCid(obj.getInt("c_id") + "");
						hotEntity.setUid(obj.getInt("uid"));
						hotEntity.setTitle(obj.getString("title"));
						hotEntity.setCreatetime(obj.getInt("createtime"));
						hotEntity.setSubject(obj.getString("abstract"));
						hotEntity.setuName(obj.getString("uname"));
						hotEntity.setLevel(obj.getInt("effect") + "");
						hotEntity.setImage(obj.getString("image"));
						hotEntity.setType(obj.getInt("type"));
						hotEntity.setFlag(2);
						String stock = obj.getString("stockscode");
						// Only an empty string skips parsing here. The text "[]" is passed to
						// parseSelectedData, unlike the "[]" check in TrendsParser and
						// TopicListParser.
						if(stock != null && !stock.equals("")){
							List<SelectedEntity> stocks = utils.parseSelectedData(stock);
							hotEntity.setStocks(stocks);
						}
						//获取好友
						String friend = obj.getString("friends");
						if(friend != null && !friend.equals("")){
							List<SelectedEntity> friends = utils.parseSelectedData(friend);
							hotEntity.setFriends(friends);
						}
						lists.add(hotEntity);
					}
				}
				// On a JSON error this line is skipped, and the catch below sets the rows parsed
				// so far on the returned entity.
				hotstock.setHotstocks(lists);
			} catch (JSONException e) {
				e.printStackTrace();
				hotstock.setHotstocks(lists);
			}
		}
		return hotstock;
	}

}
