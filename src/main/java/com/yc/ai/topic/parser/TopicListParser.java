/*
 * Parses a list response into a HotStockListEntity of HotStockEntity items wrapped in a
 * RequestResult, and returns null for a null or empty string. The list is attached to the entity
 * before the loop, so items appended during parsing stay visible through the result even if a
 * later item fails. Each array element is copied field by field. Stock and friend arrays are
 * handed to utils.parseSelectedData, and pictures are capped at four. On a JSONException the
 * result is rebuilt without a code but keeps the same entity.
 */
package com.yc.ai.topic.parser;

import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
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
 * 功能描述：股市热评列表解析
 *
 *
 */
public class TopicListParser implements IParser<HotStockListEntity> {
	private static final String TAG = "TopicListParser";

	public RequestResult<HotStockListEntity> parse(String result) {

		if(result != null && !result.equals("")){
			LogUtils.i(TAG, "TopicListParser = " + result);
			HotStockListEntity hotstock = new HotStockListEntity();
			List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
			RequestResult<HotStockListEntity> re = new RequestResult<HotStockListEntity>();
			re.setData(hotstock);
			re.setResultJson(result);
			hotstock.setHotstocks(lists);
			try {
				JSONObject jsonObject = new JSONObject(result);

				String result2 = jsonObject.getString("results");

				String codeString = jsonObject.getString("code");

				// Success is set before the array is parsed. The catch below replaces re, so any
				// later JSON error drops the success code.
				if(codeString.equals("100")){
					re.setCode(RequestResult.SUCCEED_RESULT_CODE);
				}

				JSONArray array = new JSONArray(result2);

				if(array != null && array.length() > 0){
					for(int i = 0;i<array.length();i++){
						HotStockEntity hotEntity = new HotStockEntity();
						JSONObject obj = (JSONObject)array.get(i);
						// c_id here and effect below arrive as numbers and are stored as strings.
						hotEntity.setCid(obj.getInt("c_id") + "");
						hotEntity.setUid(obj.getInt("uid"));
						hotEntity.setTitle(obj.getString("title"));
						hotEntity.setCreatetime(obj.getInt("createtime"));
						hotEntity.setSubject(obj.getString("abstract"));
						hotEntity.setuName(obj.getString("uname"));
						hotEntity.setType(obj.getInt("type"));
						hotEntity.setLevel(obj.getInt("effect") + "");
						hotEntity.setReplies(obj.getInt("replies"));
						// Every item from this parser is marked with flag 2.
						hotEntity.setFlag(2);
						hotEntity.setStatus(obj.getInt("status"));
						hotEntity.setSource(obj.getString("source"));
						hotEntity.setImage(obj.getString("image"));

						String stock = obj.getString("stockscode");//股票

						hotEntity.setSing(obj.getString("sing"));
						hotEntity.setSingTime(obj.getInt("singtime"));
						hotEntity.setViews(obj.getInt("views"));
						hotEntity.setGroom(obj.getInt("groom"));

						int sex = Entity.parseInt(obj,"sex");
						hotEntity.setSex(sex);

						String pics = obj.getString("pic");
						JSONArray  picArray= new JSONArray(pics);

						if (picArray != null){
                            List<String> picsList = new ArrayList<>();//最多保留前四张
                            for (int j = 0;j < picArray.length() ;j++){
										String path  = (String) picArray.get(j);
										picsList.add(path);
                                // The index is checked after the add. With six paths, indices 0 to
                                // 3 are kept and the loop stops; with two paths, both are kept.
                                if (j >= 3){
                                    break;
                                }
                            }
                            hotEntity.setPicPath(picsList);
                            LogUtils.d("TrendsParser","hotEntity.getPicPath()=="+hotEntity.getPicPath());
						}
						// Only the exact text "[]" leaves stocks unset. Any other text, including
						// an empty string, goes to parseSelectedData.
						if(stock != null && !stock.equals("[]")){
							List<SelectedEntity> stocks = utils.parseSelectedData(stock);
							hotEntity.setStocks(stocks);
						}
						//获取好友
						String friend = obj.getString("friends");
						if(friend != null && !friend.equals("[]")){
							List<SelectedEntity> friends = utils.parseSelectedData(friend);
							hotEntity.setFriends(friends);
						}
						LogUtils.d("TrendsParser","tiez==uid====" + hotEntity.getuName() + "subject=" + hotEntity.getSubject() + "img==" + hotEntity.getImage() +
								"title==" +hotEntity.getTitle() + "source==" +hotEntity.getType());
						lists.add(hotEntity);
					}
				}
				hotstock.setHotstocks(lists);
			} catch (JSONException e) {
				e.printStackTrace();
				// The fresh result has data and raw JSON but no code. Callers therefore see no
				// success code, even though hotstock holds the items parsed before the error.
				re = new RequestResult<HotStockListEntity>();
				re.setData(hotstock);
				re.setResultJson(result);
			}
			return re;
		}else{
			return null;
		}
	}

}
