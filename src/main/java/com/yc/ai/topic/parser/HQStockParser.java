/*
 * Parses a post-detail response into one flat list of TzEntity. The main post comes first, read
 * from the "news" object. It is followed by each reply from "post.results", with that reply's
 * "subpost" sub-replies attached. Null or empty input returns null. A reply that fails is skipped
 * without stopping the loop. A failure outside the loop ends parsing, and the entries added so far
 * are returned.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.entity.TzReplyEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子内容及回复列表
 */
public class HQStockParser
{
	private static final String TAG = "HQStockParser";

	public List<TzEntity> parse(String returnData)
	{

		List<TzEntity> lists=null;
		if (null != returnData && !returnData.equals(""))
		{
			
			 lists = new ArrayList<TzEntity>();
			 
			try
			{
				JSONObject rootObj= NBSJSONObjectInstrumentation.init(returnData);
				//新闻
				String newsJson=rootObj.getString("news");
				JSONObject tzobj = NBSJSONObjectInstrumentation.init(newsJson);
				if (newsJson!=null) {
					// The main post always sits at index 0 of the list, ahead of every reply.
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
					String postResults=postObj.getString("results");
					// The string "[]" means there are no replies, so array parsing is skipped.
					if (postResults!=null & !postResults.equals("[]"))
					{
						
						JSONArray postArray = NBSJSONArrayInstrumentation.init(postResults);
						
						for (int i = 0; i < postArray.length(); i++)
						{
							// JSON null elements are skipped; a reply that fails to parse is
							// logged and skipped so the later replies are still read.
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
							// Sub-replies are attached only when subpost is not "[]". Otherwise
							// the entity's sub-reply list keeps its default.
							if (null != subpost & !subpost.equals("[]"))
							{
								List<TzReplyEntity> ztLists = new ArrayList<TzReplyEntity>();
								JSONArray ztArray = NBSJSONArrayInstrumentation.init(subpost);
								for (int j = 0; j < ztArray.length(); j++)
								{
									// A failure inside this loop is caught by the per-reply
									// handler below, so the whole reply is dropped, not just the
									// sub-reply.
									JSONObject ztobj = (JSONObject) ztArray.get(j);
									TzReplyEntity entity2 = new TzReplyEntity();
									entity2.setZname(ztobj.getString("zname"));
									entity2.setZsubject(ztobj.getString("zsubject"));
									entity2.setReplytime(ztobj.getString("time"));
									ztLists.add(entity2);
								}
								entity.setZtLists(ztLists);
							}
							entity.setUsername(obj.getString("uname"));
							entity.setImgurl(obj.getString("image"));
							// The floor label comes from the array index, not the count of kept
							// replies. Index 0 gives "1楼", and after a skipped null at index 1 the
							// next reply is still "3楼".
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
				

			}
			catch (JSONException e)
			{
				// Entries added before the failure remain in the returned list.
				e.printStackTrace();
			}catch (ClassCastException e) {
			}
			

		}

	
		return lists;
	}

}
