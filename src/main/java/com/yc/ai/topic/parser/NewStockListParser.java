/*
 * Parses a post detail response into a TzListEntity. The object under "results" becomes the header
 * TzEntity, and its "pinglun" array becomes the list of comment TzEntity objects, each labelled
 * with a floor number. Stock and friend fields are parsed in their own try blocks, so a failure
 * there leaves only that field unset. Any other JSONException or ClassCastException ends parsing;
 * by then the header may already be set, but the comment list is attached only after the loop
 * finishes. Null or empty input returns null.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.entity.TzListEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * (主贴数据解析)
 * 
 */
public class NewStockListParser {

	private static final String TAG = "TzListParser";

	/**
	 * "results" 为主贴对象，其中 "pinglun" 为主贴评论数组。
	 * 
	 * @param returnData
	 * @return 解析结果；返回数据为空时为 null
	 */
	public TzListEntity parse(String returnData) {

		TzListEntity ztList = null;
		if (returnData == null || returnData.equals("")) {
			return ztList;
		}
		ztList = new TzListEntity();
		List<TzEntity> lists = new ArrayList<TzEntity>();
		try {
			JSONObject obj1 = NBSJSONObjectInstrumentation.init(returnData);
			String str = obj1.getString("results");// **********主贴
			// The "results" value is read as text and parsed again as an object. Both the header
			// fields and "pinglun" are read from this object.
			JSONObject tzobj = NBSJSONObjectInstrumentation.init(str);
			if (str != null) {
				TzEntity tEntity = new TzEntity();
				tEntity.setTitle(tzobj.getString("title"));
				tEntity.setAuthorid(tzobj.getInt("uid"));
				tEntity.setSubject(tzobj.getString("subject"));
				// createtime is read as an int and stored as text: 1500 becomes "1500".
				tEntity.setCreatetime("" + tzobj.getInt("createtime"));
				tEntity.setViewNum(tzobj.getInt("views"));
				tEntity.setAudioUrl(tzobj.getString("sing"));
				tEntity.setDuration(tzobj.getInt("singtime"));
				tEntity.setReplies(tzobj.getInt("replies"));
				tEntity.setGrade(tzobj.getInt("effect"));
				tEntity.setFavtimes(tzobj.getInt("favtimes"));
				tEntity.setFavTag(tzobj.getInt("isFavtimes"));
				tEntity.setUsername(tzobj.getString("uname"));
				tEntity.setImgurl(tzobj.getString("image"));
				tEntity.setSource(tzobj.getString("source"));
				try {
					String stocks = tzobj.getString("stockscode");
					List<SelectedEntity> stockList = utils.parseSelectedData(stocks);
					tEntity.setStocks(stockList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					String friends = tzobj.getString("friends");
					List<SelectedEntity> friendList = utils.parseSelectedData(friends);
					tEntity.setFriends(friendList);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String picPath = tzobj.getString("pic");
				List<String> picPaths = new ArrayList<String>();
				// The text "[]" leaves the picture list unset. Otherwise every path is kept, with
				// no four-item cap.
				if (picPath != null && !picPath.equals("[]")) {

					JSONArray jsonArray = NBSJSONArrayInstrumentation.init(picPath);
					for (int j = 0; j < jsonArray.length(); j++) {
						String path = (String) jsonArray.get(j);
						picPaths.add(path);
					}
					tEntity.setPicPath(picPaths);
				}

				ztList.setHeaderData(tEntity);

			}

			// 开始解析主贴==评论**********************************************************************

			String str2 = tzobj.getString("pinglun");
			// The check tests the "pinglun" string, so an empty or null comment field leaves the
			// comment list empty.
			if (str2 != null && !str2.equals("") && !str2.equals("null") && !str2.equals("[]")) {
				JSONArray array2 = NBSJSONArrayInstrumentation.init(str2);
				for (int i = 0; i < array2.length(); i++) {
					// A comment that is not an object throws ClassCastException here, which is
					// caught below. Parsing stops and the comment list is not attached.
					JSONObject obj = (JSONObject) array2.get(i);
					TzEntity entity = new TzEntity();
					entity.setCid("" + obj.getInt("c_id"));
					entity.setAuthorid(obj.getInt("uid"));
					try {
						// A comment without a readable uid2 gets 0 instead of ending the parse.
						entity.setUid2(obj.getInt("uid2"));
					} catch (Exception e) {
						entity.setUid2(0);
					}
					entity.setSubject(obj.getString("subject"));
					entity.setCreatetime("" + obj.getInt("createtime"));
					entity.setGrade(obj.getInt("effect"));
					entity.setIssub(obj.getInt("issub"));
					try {
						String stocks = obj.getString("stockscode");
						List<SelectedEntity> stockList = utils.parseSelectedData(stocks);
						entity.setStocks(stockList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						String friends = obj.getString("friends");
						List<SelectedEntity> friendList = utils.parseSelectedData(friends);
						entity.setFriends(friendList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					entity.setUsername(obj.getString("uname"));
					entity.setImgurl(obj.getString("image"));
					try {
						// Likewise, a missing uname2 becomes an empty string.
						entity.setUserName2(obj.getString("uname2"));
					} catch (Exception e) {
						entity.setUserName2("");
					}
					// Floors count from one in array order: index 0 is labelled "1楼" and index 2
					// is labelled "3楼".
					entity.setUserfloor("" + (i + 1) + "楼");

					lists.add(entity);
				}

			}

			// 结束解析主贴==评论**********************************************************************
			ztList.setTzList(lists);

		} catch (JSONException e) {
			e.printStackTrace();

		} catch (ClassCastException e) {
			e.printStackTrace();

		}
		return ztList;
	}
}
