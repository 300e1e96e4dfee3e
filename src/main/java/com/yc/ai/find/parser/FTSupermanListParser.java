/*
 * Builds the expert list from a response whose results field carries its own nested results array.
 * Each entry becomes an FTSupermanBean with counts, text fields, up to four pictures, and parsed
 * stock and friend lists. The result is created with its data and raw JSON set up front, so a JSON
 * error still returns it, holding the entries added so far.
 */
package com.yc.ai.find.parser;

import android.annotation.SuppressLint;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.FTSupermanBean;
import com.yc.ai.find.bean.FTSupermanListEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人列表 解析类
 *
 */
public class FTSupermanListParser implements IParser<FTSupermanListEntity> {
	private static final String TAG = "FTSupermanListParser";

	@SuppressLint("NewApi")
	@Override
	public RequestResult<FTSupermanListEntity> parse(String returnData) {
		FTSupermanListEntity essenceListEntity = new FTSupermanListEntity();
		List<FTSupermanBean> lists = new ArrayList<FTSupermanBean>();
		RequestResult<FTSupermanListEntity> re = new RequestResult<FTSupermanListEntity>();
		essenceListEntity.setResults(lists);
		re.setData(essenceListEntity);
		re.setResultJson(returnData);
		LogUtils.i(TAG, "returnData = " + returnData);
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
			String codeString = jsonObject.getString("code");
			// Only code "100" marks success; any other code leaves the result code as created, and
			// parsing continues anyway.
			if (codeString.equals("100")) {
				re.setCode(RequestResult.SUCCEED_RESULT_CODE);
			}
			// The outer results is read as text and parsed again, and then the inner results is
			// read and parsed as an array in the same way.
			String result = jsonObject.getString("results");
			JSONObject jsonObject1 = NBSJSONObjectInstrumentation.init(result);
			String string = jsonObject1.getString("results");
			JSONArray array = NBSJSONArrayInstrumentation.init(string);
			if (array != null && array.length() > 0) {
				FTSupermanBean essenceEntity = null;
				// One bean is made per array item, and a missing required key throws and ends the
				// loop.
				for (int i = 0; i < array.length(); i++) {
					essenceEntity = new FTSupermanBean();
					JSONObject obj = (JSONObject) array.get(i);
					essenceEntity
							.setC_id(obj.getInt("c_id"));
					essenceEntity
							.setUid(obj.getInt("uid"));
					essenceEntity
							.setTitle(obj.getString("title"));
					essenceEntity
							.setCreatetime(obj
									.getInt("createtime"));
					essenceEntity
							.setSubject(obj.getString("subject"));
					essenceEntity
							.setReplies(obj.getInt("replies"));
					essenceEntity
							.setSource(obj.getString("source"));
					essenceEntity
							.setImage(obj.getString("image"));
					// stockscode is read here as raw text and is parsed further down, after the
					// pictures.
					String stock = obj.getString("stockscode");
					essenceEntity
							.setSing(obj.getString("sing"));
					essenceEntity
							.setSingtime(obj.getInt("singtime"));
					essenceEntity
							.setViews(obj.getInt("views"));
					essenceEntity
							.setSex(obj.getInt("sex"));
					essenceEntity
							.setGroom(obj.getInt("groom"));
					essenceEntity
							.setUname(obj.getString("uname")+"");
					essenceEntity
							.setFansnum(obj.getInt("fansnum"));
					essenceEntity
							.setIsguan(obj.getInt("isguan"));
					String pics = obj.getString("pic");
					JSONArray picArray = NBSJSONArrayInstrumentation.init(pics);
					if (picArray != null) {
						String path;
						List<String> picsList = new ArrayList<String>();
						for (int j = 0; j < picArray.length(); j++) {
							path = (String) picArray.get(j);
							picsList.add(path);
							// The break comes after the add, so at most four paths are kept: with
							// six pictures, j = 0 to 3 are added and the loop stops at j = 3.
							if (j >= 3)
								break;
						}
						essenceEntity
								.setPic(picsList);
					}
					// The literal "[]" marks an empty list; in that case setStockscode is not
					// called, and the bean keeps the value it started with.
					if (stock != null && !stock.equals("[]")) {
						List<SelectedEntity> stocks = utils.parseSelectedData(stock);
						essenceEntity
								.setStockscode(stocks);
					}
					String friend = obj.getString("friends");
					// Friends follow the same rule as stocks: the text "[]" skips the parse.
					if (friend != null && !friend.equals("[]")) {
						List<SelectedEntity> friends = utils.parseSelectedData(friend);
						essenceEntity
								.setFriends(friends);
					}
					lists.add(essenceEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return re;
		}
		LogUtils.e(TAG, "essenceListEntity" + essenceListEntity);
		return re;
	}

}
