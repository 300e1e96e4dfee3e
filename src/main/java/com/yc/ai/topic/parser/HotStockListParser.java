/*
 * Parses a stock-forum response into a HotStockListEntity with two lists. hotstocks holds forum
 * summaries from "hotstock", and pastes holds posts from "paste". The result is wrapped in a
 * RequestResult that also keeps the raw JSON. Only code "100" is parsed. Other codes, or empty
 * input, return both lists empty with no code set. Each paste is mapped onto a HotStockEntity
 * along with its picture paths, tagged stocks and friends. A JSONException leaves whatever was
 * parsed before it, without the success code.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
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
 * 热门股吧，基本信息和贴子list
 */
public class HotStockListParser implements IParser<HotStockListEntity>
{
	private static final String TAG = "HotStockListParser";

	@Override
	public RequestResult<HotStockListEntity> parse(String returnData)
	{
		HotStockListEntity hotstock = new HotStockListEntity();
		List<HotStockEntity> lists = new ArrayList<HotStockEntity>();
		List<HotStockEntity> pastes = new ArrayList<HotStockEntity>();
		RequestResult<HotStockListEntity> re = new RequestResult<HotStockListEntity>();
		// Both lists are attached up front and filled in place while parsing.
		hotstock.setHotstocks(lists);
		hotstock.setPastes(pastes);
		re.setData(hotstock);
		re.setResultJson(returnData);
		// The whole response body is logged.
		LogUtils.i(TAG,"========" + returnData);
		try
		{
			// Null or empty input skips parsing, so the result has empty lists and no code.
			if (null != returnData && !returnData.equals(""))
			{
				JSONObject object = NBSJSONObjectInstrumentation.init(returnData);
				hotstock.setPage(0);
				hotstock.setPageSize(10);
				String codeString = object.getString("code");

				// Any code other than "100" skips all parsing, and the result code is left unset.
				if (codeString.equals("100"))
				{
					String hotData = object.getString("hotstock");
					// The paste block is nested inside this check, so posts are read only when the
					// hotstock string is non-empty.
					if (hotData != null && !hotData.equals(""))
					{
						JSONArray array = NBSJSONArrayInstrumentation.init(hotData);
						for (int i = 0; i < array.length(); i++)
						{

							HotStockEntity hotEntity = new HotStockEntity();
							JSONObject hotObj = (JSONObject) array.get(i);
							// c_id is read as a string here, while paste entries below convert an
							// int to text.
							hotEntity.setCid(hotObj.getString("c_id"));
							hotEntity.setTitle(hotObj.getString("catname"));
							hotEntity.setFans(hotObj.getInt("fans"));
							hotEntity.setReplies(hotObj.getInt("replies"));
							hotEntity.setStockCode(hotObj.getString("stockcode"));
							lists.add(hotEntity);
						}
						String result = object.getString("paste");

						JSONArray array2 = NBSJSONArrayInstrumentation.init(result);
						// A literal "[]" means no posts, and the loop is skipped.
						if (result != null && !result.equals("[]"))
						{
							for (int j = 0; j < array2.length(); j++)
							{
								HotStockEntity hotEntity = new HotStockEntity();

								JSONObject obj = (JSONObject) array2.get(j);
								String pics = obj.getString("pic");
								List<String> picsList = new ArrayList<String>();
								// This is the same array element as obj above. The picture list is
								// built from obj's pic value.
								JSONObject pasteObj = (JSONObject) array2
										.get(j);
								hotEntity.setCid(pasteObj.getInt("c_id") + "");
								hotEntity.setUid(pasteObj.getInt("uid"));
								hotEntity.setTitle(pasteObj.getString("title"));
								hotEntity.setCreatetime(pasteObj
										.getInt("createtime"));
								hotEntity.setSubject(pasteObj
										.getString("subject"));
								hotEntity.setuName(pasteObj.getString("uname"));
								hotEntity.setType(pasteObj.getInt("type"));
								// The numeric effect value is stored as text in level, e.g. 3
								// becomes "3".
								hotEntity.setLevel(pasteObj.getInt("effect")
										+ "");
								hotEntity
										.setReplies(pasteObj.getInt("replies"));

								// Every paste entry gets flag 2. Hot-stock summaries do not have a
								// flag set by this parser.
								hotEntity.setFlag(2);

								hotEntity.setStatus(pasteObj.getInt("status"));
								hotEntity
										.setSource(pasteObj.getString("source"));
								hotEntity.setImage(pasteObj.getString("image"));
								String stock = pasteObj.getString("stockscode");
								hotEntity.setSing(pasteObj.getString("sing"));
								hotEntity.setSingTime(pasteObj
										.getInt("singtime"));
								hotEntity.setViews(pasteObj.getInt("views"));
								hotEntity.setSex(Entity.parseInt(pasteObj,"sex"));
								hotEntity.setCatcode(Entity.parseString(pasteObj,"catcode"));
								hotEntity.setCatname(Entity.parseString(pasteObj,"catname"));
								String pic = pasteObj.getString("pic");
								
								JSONArray picArray = NBSJSONArrayInstrumentation.init(pics);
								if (picArray != null)
								{
									
									// Every picture path is kept, with no cap on the count.
									for (int k = 0; k < picArray.length(); k++)
									{
										String path = (String) picArray.get(k);
										picsList.add(path);
										
									}
									hotEntity.setPicPath(picsList);
									LogUtils.d("TrendsParser", "hotEntity.getPicPath()=="+hotEntity.getPicPath());
								}
								// A stockscode or friends value of "[]" means no entries, so
								// parseSelectedData is skipped.
								if (stock != null && !stock.equals("[]"))
								{
									List<SelectedEntity> stocks = utils.parseSelectedData(stock);
									hotEntity.setStocks(stocks);
								}
								String friend = pasteObj.getString("friends");
								if (friend != null && !friend.equals("[]"))
								{
									List<SelectedEntity> friends = utils.parseSelectedData(friend);
									hotEntity.setFriends(friends);
								}
								pastes.add(hotEntity);

							}
						}

					}
					// Reassigning at the end keeps hotstocks as the stock list; the code is set
					// only once parsing has completed.
					hotstock.setHotstocks(lists);
					hotstock.setPastes(pastes);
					re.setCode(RequestResult.SUCCEED_RESULT_CODE);
				}

			}
		}
		catch (JSONException e)
		{
			// Items parsed before the failure stay in both lists, but the success code is never
			// set.
			e.printStackTrace();
		}

		return re;
	}

}
