/*
 * Parses a post-detail response the same way as the flat post parser, but returns a TzListEntity.
 * The entity carries page 0, page size 10, the total "rows" count and the post list. The main post
 * from "news" comes first, followed by the replies from "post.results" with their "subpost"
 * sub-replies. Null or empty input returns null. The list is attached only when nothing outside
 * the per-reply handler throws.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.entity.TzListEntity;
import com.yc.ai.topic.entity.TzReplyEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子及回复 列表
 */
public class HQTzListParser
{
	private static final String TAG = "HQStockParser";

	public TzListEntity parse(String returnData)
	{

		TzListEntity ztList=null;
		if (null != returnData && !returnData.equals(""))
		{
			ztList= new TzListEntity();  
			List<TzEntity> lists = new ArrayList<TzEntity>();
			 
			try
			{
				JSONObject rootObj= NBSJSONObjectInstrumentation.init(returnData);
				//新闻
				String newsJson=rootObj.getString("news");
				JSONObject tzobj = NBSJSONObjectInstrumentation.init(newsJson);
				if (newsJson!=null) {
					TzEntity tEntity = new TzEntity();
					tEntity.setTitle(tzobj.getString("title"));
					tEntity.setCid(tzobj.getInt("c_id")+"");
					tEntity.setCreatetime(tzobj.getInt("createtime")+"");
					tEntity.setSubject(tzobj.getString("content"));
					tEntity.setReplies(tzobj.getInt("postnum"));
					tEntity.setViewNum(tzobj.getInt("views"));
					lists.add(tEntity);
				}
				
				//读取回复帖子数据
				String post=rootObj.getString("post");
				if (post!=null&&!post.equals(""))
				{
					JSONObject postObj = NBSJSONObjectInstrumentation.init(post);
					// Paging values and rows are set only when the post string is non-empty.
					ztList.setPage(0);
					ztList.setPageSize(10);
					// rows is read before results. If rows is missing, the exception skips every
					// reply and also skips attaching the list.
					int rows=postObj.getInt("rows");
					ztList.setRows(rows);
					String postResults=postObj.getString("results");
					if (postResults!=null & !postResults.equals("[]"))
					{
						
						JSONArray postArray = NBSJSONArrayInstrumentation.init(postResults);
						
						for (int i = 0; i < postArray.length(); i++)
						{
							if (!postArray.isNull(i)) {
								
							
							try {
							JSONObject obj = (JSONObject) postArray.get(i);
							TzEntity entity = new TzEntity();
							entity.setCid(obj.getInt("c_id") + "");
							entity.setAuthorid(obj.getInt("uid"));
							entity.setSubject(obj.getString("subject"));
							entity.setCreatetime(obj.getInt("createtime")+"");
							entity.setStatus(obj.getInt("status"));
								String subpost = obj.getString("subpost");
							// The string "[]" means no sub-replies, and the entity's sub-reply
							// list then keeps its default.
							if (null != subpost & !subpost.equals("[]"))
							{
								List<TzReplyEntity> ztLists = new ArrayList<TzReplyEntity>();
								JSONArray ztArray = NBSJSONArrayInstrumentation.init(subpost);
								for (int j = 0; j < ztArray.length(); j++)
								{
									if (ztArray.get(j)!=null) {
										
									
									JSONObject ztobj = (JSONObject) ztArray.get(j);
									TzReplyEntity entity2 = new TzReplyEntity();
									entity2.setZname(ztobj.getString("zname"));
									entity2.setZsubject(ztobj.getString("zsubject"));
									entity2.setReplytime(ztobj.getString("time"));
									ztLists.add(entity2);
								}
								}
								entity.setZtLists(ztLists);
							}
							entity.setUsername(obj.getString("uname"));
							entity.setImgurl(obj.getString("image"));
							// The floor number is the array index plus one, so null entries that
							// are skipped still take up a floor number.
							entity.setUserfloor((i+1)+"楼");
							lists.add(entity);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (ClassCastException e) {
								e.printStackTrace();
							}
							}
						}
						
					}
				
				}
				// Reached only if the main post and post blocks parse without an uncaught
				// exception. Otherwise the entity is returned without this list set.
				ztList.setTzList(lists);

			}
			catch (JSONException e)
			{
				// After an outer failure the entity still carries any paging and rows values set
				// before it.
				e.printStackTrace();
			}catch (ClassCastException e) {
				e.printStackTrace();
			}
			

		}

	
		return ztList;
	}

}
