/*
 * Turns a response into a RequestResult that wraps an EssenceListEntity. Its results list holds
 * one TopicTotalEntity per item, each wrapping an EssenceEntity. The list is attached before
 * parsing starts and is filled in place, so a failure partway still returns the items added before
 * it. The "code" field maps "100" to the success code and "103" to 103. Any other code leaves the
 * RequestResult's initial code. A JSONException sets code 0.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.IParser;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.entity.EssenceEntity;
import com.yc.ai.topic.entity.EssenceListEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.mainwidget.TopicTotalEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选股吧，贴子list
 */
public class EssenceCommentListParser implements IParser<EssenceListEntity>
{
	private static final String TAG = "EssenceCommentListParser";
	@Override
	public RequestResult<EssenceListEntity> parse(String returnData)
	{
		// Attaching the empty list first means the returned data is never without a list, even
		// when the JSON cannot be parsed at all.
		EssenceListEntity essenceListEntity = new EssenceListEntity();
		List<TopicTotalEntity> lists = new ArrayList<TopicTotalEntity>();
		essenceListEntity.setResults(lists);

		RequestResult<EssenceListEntity> re = new RequestResult<EssenceListEntity>();
		re.setData(essenceListEntity);
		re.setResultJson(returnData);
		LogUtils.i(TAG,"returnData = " + returnData);
		try
		{
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(returnData);
			String codeString = jsonObject.getString("code");
			// The code only labels the result. The results array is parsed whatever the code says,
			// as long as the key is present.
			if (codeString.equals("100"))
			{
				re.setCode(RequestResult.SUCCEED_RESULT_CODE);
			}
			if (codeString.equals("103"))
			{
				re.setCode(103);
			}
			String result = jsonObject.getString("results");
			JSONArray array = NBSJSONArrayInstrumentation.init(result);
			if ((array != null) && (array.length() > 0))
			{
				for (int i = 0; i < array.length(); i++)
				{
					EssenceEntity essenceEntity = new EssenceEntity();
					JSONObject obj = (JSONObject) array.get(i);
					essenceEntity.setC_id(obj.getInt("c_id"));
					essenceEntity.setFid(obj.getInt("fid"));
					essenceEntity.setUid(obj.getInt("uid"));
					essenceEntity.setTitle(obj.getString("title"));
					essenceEntity.setCreatetime(obj.getInt("createtime"));
					essenceEntity.setSubject(obj.getString("subject"));
					essenceEntity.setType(obj.getInt("type"));
					essenceEntity.setReplies(obj.getInt("replies"));
					essenceEntity.setStatus(obj.getInt("status"));
					essenceEntity.setSource(obj.getString("source"));
					essenceEntity.setImage(obj.getString("image"));
					String stock = obj.getString("stockscode");
					essenceEntity.setSing(obj.getString("sing"));
					essenceEntity.setSingtime(obj.getInt("singtime"));
					essenceEntity.setViews(obj.getInt("views"));
					essenceEntity.setSex(obj.getInt("sex"));
					essenceEntity.setGroom(obj.getInt("groom"));
					essenceEntity.setUname(obj.getString("uname")+"");
					essenceEntity.setThemename(obj.getString("themename")+"");
					// The pic field arrives as a JSON array in string form. At most four paths are
					// kept: the check after each add stops at index 3, so six pictures give
					// indices 0 to 3.
					String pics = obj.getString("pic");
						JSONArray picArray = NBSJSONArrayInstrumentation.init(pics);
						if (picArray != null)
						{
							List<String> picsList = new ArrayList<String>();
							for (int j = 0; j < picArray.length(); j++)
							{
								String path = (String) picArray.get(j);
								picsList.add(path);
								if (j >= 3)
								{
									break;
								}
							}
							
							essenceEntity.setPic(picsList);
						}
					// A value that is literally "[]" means no entries, so parseSelectedData is
					// skipped and the field keeps its default. The same rule applies to friends
					// below.
					if (stock != null && !stock.equals("[]"))
					{
						List<SelectedEntity> stocks = utils.parseSelectedData(stock);

						essenceEntity.setStockscode(stocks);
					}
					String friend = obj.getString("friends");
					if (friend != null && !friend.equals("[]"))
					{
						List<SelectedEntity> friends = utils.parseSelectedData(friend);
						essenceEntity.setFriends(friends);
					}

					TopicTotalEntity ttn = new TopicTotalEntity();
					ttn.setEssenceListEntity(essenceEntity);
					// Marks these entries as essence posts within the shared topic list.
					ttn.setType(TopicTotalEntity.ESSENCE_DATA_TYPE);
					lists.add(ttn);

				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Code 0 marks a parse failure. Items added before the failing one stay in the list.
			re.setCode(0);
		}
		return re;
	}

}
