/*
 * Turns the "results" array of a favourites response into a list of SCResult, one per element, in
 * array order. Scalar fields use org.json's opt getters, so absent keys become 0 or "". The
 * optional "pic", "stockscode" and "friends" arrays become lists only when present as arrays.
 * Errors are not thrown: a JSONException is printed and the items built so far are returned.
 */
package com.yc.ai.mine.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.topic.entity.SelectedEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**我收藏的解析类**/

public class SCParser{
	
	/**
	 * Never returns null. On bad input the list is empty or holds only the items completed before
	 * the failing element.
	 */
	public List<SCResult> parse(String json) {
		List<SCResult> list = new ArrayList<SCResult>();
		try {
			JSONObject json1 = NBSJSONObjectInstrumentation.init(json);
			// A missing or non-array "results" throws JSONException here, which yields an empty
			// list.
			JSONArray array = json1.getJSONArray("results");
			for (int i=0;i<array.length();i++) {
				// Each element must itself be an object; the first non-object element stops the
				// loop and keeps earlier items.
				JSONObject js = array.getJSONObject(i);
				SCResult result = new SCResult();
				// optInt and optString return 0 and "" for absent keys, so a sparse item still
				// parses without error.
				int c_id = js.optInt("c_id");//id
				int tid = js.optInt("tid");//帖子id
				int uid = js.optInt("uid");//用户id
				int columnId = js.optInt("columnId");//板块id
				String title = js.optString("title");//标题
				String subject = js.optString("subject");//内容
				int createtime = js.optInt("createtime");//发表时间
				int views = js.optInt("views");//浏览数
				String video = js.optString("video");//视频地址
				
				int replies = js.optInt("replies");//回复数
				
				//设置图片
				if(js.optJSONArray("pic") != null){
					// If "pic" exists but is not an array, optJSONArray returns null and the
					// item keeps no picture list.
					JSONArray picList = js.optJSONArray("pic");
					List<String> lists = new ArrayList<String>();
					for(int j=0;j<picList.length();j++){
						String pic = picList.optString(j);
						lists.add(pic);
					}
					result.setPic(lists);
				}
				
				//设置相关股票
				if(js.optJSONArray("stockscode") != null){
					// Each stock entry must be an object with nameStr and codeStr; a non-object
					// entry throws and drops the current item and everything after it.
					JSONArray stockscode = js.optJSONArray("stockscode");
					List<SelectedEntity> lists = new ArrayList<SelectedEntity>();
					for(int j=0;j<stockscode.length();j++){
						JSONObject obj = stockscode.getJSONObject(j);
						SelectedEntity selectedEntity = new SelectedEntity();
						String nameStr = obj.optString("nameStr");
						String codeStr = obj.optString("codeStr");
						selectedEntity.setCodeStr(codeStr);
						selectedEntity.setNameStr(nameStr);
						lists.add(selectedEntity);
					}
					result.setStockscode(lists);
				}
				
				//设置相关好友
				if(js.optJSONArray("friends") != null){
					// Friends use the same nameStr/codeStr shape as stocks and are stored as
					// SelectedEntity too.
					JSONArray stockscode = js.optJSONArray("friends");
					List<SelectedEntity> lists = new ArrayList<SelectedEntity>();
					for(int j=0;j<stockscode.length();j++){
						JSONObject obj = stockscode.getJSONObject(j);
						
						SelectedEntity selectedEntity = new SelectedEntity();
						String nameStr = obj.optString("nameStr");
						String codeStr = obj.optString("codeStr");
						selectedEntity.setCodeStr(codeStr);
						selectedEntity.setNameStr(nameStr);
						lists.add(selectedEntity);
					}
					result.setFriends(lists);
				}
				
				String source = js.optString("source");//来源
				int status = js.optInt("status");//状态
				int favtimes = js.optInt("favtimes");
				int sharetimes = js.optInt("sharetimes");//分享次数
				int type = js.optInt("type");//类型
				int issatisfy = js.optInt("issatisfy");//是否满意
				int singtime = js.optInt("singtime");
				String uname = js.optString("uname");//用户昵称
				String image = js.optString("image");//用户头像
				int effect = js.optInt("effect");
				int isDajiawen = js.optInt("isDajiawen");//是否是大家问
				String content = js.optString("content");//内容
				String catname = js.optString("catname");//标签
				String exchange = js.optString("exchange");//交易所
				String stock_code = js.optString("stock_code");
				String sing=js.optString("sing");
				
				result.setC_id(c_id);
				result.setTid(tid);
				result.setUid(uid);
				result.setColumnId(columnId);
				result.setTitle(title);
				result.setSubject(subject);
				result.setCreatetime(createtime);
				result.setViews(views);
				result.setVideo(video);
				result.setSing(sing);
				result.setReplies(replies);
				result.setSource(source);
				result.setStatus(status);
				result.setFavtimes(favtimes);
				result.setSharetimes(sharetimes);
				result.setType(type);
				result.setIssatisfy(issatisfy);
				result.setSingtime(singtime);
				result.setUname(uname);
				result.setImage(image);
				result.setEffect(effect);
				result.setIsDajiawen(isDajiawen);
				result.setContent(content);
				result.setCatname(catname);
				result.setExchange(exchange);
				result.setStock_code(stock_code);
				
				// An item is added only after all its fields are set, so a failure part way
				// through never leaves a half-built entry in the list.
				list.add(result);
			}
		} catch (JSONException e) {
			// The exception is only printed, so callers cannot tell a truncated list from a
			// complete one.
			e.printStackTrace();
		}
		return list;
	}

}
