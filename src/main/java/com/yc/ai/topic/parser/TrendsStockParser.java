/*
 * Parses a list response straight into a HotStockListEntity, returning null for a null or empty
 * string and never reading a response code. Paging is fixed at page 0 with size 10, and the total
 * comes from "rows". Each element of "results" becomes a HotStockEntity with flag 1, using much
 * the same fields TrendsParser reads for state 2 elements.
 */
package com.yc.ai.topic.parser;

import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：火热评论的解析
 *
 */
public class TrendsStockParser {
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
				// A missing "rows" throws before "results" is read, leaving the list empty.
				int rows = jsonObject.getInt("rows");
				hotstock.setRows(rows);
				String result2 = jsonObject.getString("results");
				JSONArray array = new JSONArray(result2);
				if(array != null && array.length() > 0){
					for(int i = 0;i<array.length();i++){
						HotStockEntity hotEntity = new HotStockEntity();
						JSONObject obj = (JSONObject)array.get(i);
						hotEntity.setCid(obj.getInt("c_id") + "");
						hotEntity.setStockCode(obj.getString("stock_code"));
						hotEntity.setTitle(obj.getString("title"));
						// catname is stored in uName, and postnum below in replies.
						hotEntity.setuName(obj.getString("catname"));
						hotEntity.setSubject(obj.getString("abstract"));
						hotEntity.setCreatetime(obj.getInt("createtime"));
						hotEntity.setReplies(obj.getInt("postnum"));
						hotEntity.setViews(obj.getInt("views"));
						hotEntity.setType(obj.getInt("type"));
						hotEntity.setGroom(obj.getInt("groom"));
						// Every item from this parser gets flag 1. abstract is read with
						// getString, so an element without it throws and ends the loop, unlike the
						// empty-string default of TrendsParser's getAbstract.
						hotEntity.setFlag(1);
						lists.add(hotEntity);
					}
				}
				// Skipped on a JSON error; the catch below sets the rows parsed so far.
				hotstock.setHotstocks(lists);
			} catch (JSONException e) {
				e.printStackTrace();
				hotstock.setHotstocks(lists);
			}
		}
		return hotstock;
	}

}
