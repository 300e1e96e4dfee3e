/*
 * Turns a topic-detail JSON response into a flat list of TzEntity: the main post from
 * "showpastearr" comes first, then one entity per element of the "results" array, each labelled
 * with a floor number from its position. Nested arrays inside posts (picture paths, stock and
 * friend selections, sub-replies) are parsed into lists on the entity, and the literal text "[]"
 * counts as empty. Null or empty input yields null; a JSON or cast failure is printed and the
 * entities built before it are still returned.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.entity.TzReplyEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TzDetailListParser {

	
	private static final String TAG = "TzDetailListParser";

	/**
	 * Callers must null-check: null or "" input gives null, while any other input gives a list
	 * that may be empty or only partly filled.
	 */
	public  List<TzEntity> parse(String returnData) {
		List<TzEntity>lists;
		if (returnData != null && !returnData.equals("")) {
			lists = new ArrayList<TzEntity>();
			try {
				JSONObject	rootObj = NBSJSONObjectInstrumentation.init(returnData);// 解析完成后的的JSONObject.
			    // The main post arrives as a JSON string nested in the root, so it is read as text
			    // and parsed a second time; a missing key throws JSONException and leaves the list
			    // empty.
			    String showPasteArr=rootObj.getString("showpastearr");
			    JSONObject tzObj=NBSJSONObjectInstrumentation.init(showPasteArr);
				if (showPasteArr != null ) {
					TzEntity tEntity = new TzEntity();
					tEntity.setTitle(tzObj.getString("title"));
					tEntity.setAuthorid(tzObj.getInt("uid"));
					// c_id and createtime are read as ints and turned into text by concatenation,
					// so 1700 becomes "1700"; a non-numeric value throws JSONException.
					tEntity.setCid(""+tzObj.getInt("c_id"));
					tEntity.setCreatetime(""+tzObj.getInt("createtime"));
					tEntity.setViewNum(tzObj.getInt("views"));
					tEntity.setSubject(tzObj.getString("subject"));
					tEntity.setAudioUrl(tzObj.getString("sing"));//音频地址
					tEntity.setReplies(tzObj.getInt("replies"));
					tEntity.setFavtimes(tzObj.getInt("favtimes"));
					tEntity.setSharetimes(tzObj.getInt("sharetimes"));
					tEntity.setUsername(tzObj.getString("uname"));
					tEntity.setImgurl(tzObj.getString("image"));
					tEntity.setSource(tzObj.getString("source"));
					tEntity.setGrade(tzObj.getInt("grade"));
					
					String picPath=tzObj.getString("pic");
					List<String>picPaths=new ArrayList<String>();
					// The picture list is set only when the array is non-empty; each element is
					// cast to String, and a non-string element throws ClassCastException, caught
					// below.
					if(picPath!=null&&!picPath.equals("[]")){
						JSONArray jsonArray= NBSJSONArrayInstrumentation.init(picPath);
						for(int j=0;j<jsonArray.length();j++){
							 String	path=(String) jsonArray.get(j);
							 picPaths.add(path);
						}
						tEntity.setPicPath(picPaths);
					}
					String stock=tzObj.getString("stockscode");
					// For "[]" the parseSelectedData call is skipped, so stocks and friends stay
					// unset rather than empty.
					if(stock!=null&&!stock.equals("[]")){
						List<SelectedEntity> stocks=utils.parseSelectedData(stock);
						tEntity.setStocks(stocks);
					}
					String friend=tzObj.getString("friends");
					if(friend!=null&&!friend.equals("[]")){
						List<SelectedEntity>friends=utils.parseSelectedData(friend);
						tEntity.setFriends(friends);
					}
					// Adding the main post before the loop puts it at index 0, ahead of every
					// reply.
					lists.add(tEntity);
				}
				String resultsStr=rootObj.getString("results");
				if(showPasteArr!=null&showPasteArr.equals("[]")==false){
					// results is also a nested JSON string and is parsed on its own.
					JSONArray	resultArray = NBSJSONArrayInstrumentation.init(resultsStr);
					for (int index = 0; index < resultArray.length(); index++) {
						// Each element must be a JSON object; anything else throws
						// ClassCastException and stops the loop with earlier replies kept.
						JSONObject resultObj = (JSONObject) resultArray.get(index);
						TzEntity entity = new TzEntity();
						entity.setTid(resultObj.getInt("tid"));
						entity.setCid(""+resultObj.getInt("c_id"));
						entity.setAuthorid(resultObj.getInt("uid"));
						entity.setSubject(resultObj.getString("subject"));
						entity.setCreatetime(""+resultObj.getInt("createtime"));
						entity.setStatus(resultObj.getInt("status"));
						String subpost=resultObj.getString("subpost");
						
						if(subpost!=null&&!subpost.equals("[]")){
							List<TzReplyEntity> replyLists = new ArrayList<TzReplyEntity>();
							JSONArray	replyArray = NBSJSONArrayInstrumentation.init(subpost);
							for(int j=0;j<replyArray.length();j++){
								 JSONObject replyObj=(JSONObject) replyArray.get(j);
								 TzReplyEntity replyEntity=new TzReplyEntity();
								 replyEntity.setZname(replyObj.getString("zname"));
								 replyEntity.setZsubject(replyObj.getString("zsubject"));
								 replyEntity.setReplytime(replyObj.getString("time"));
								 replyLists.add(replyEntity);
							}
							entity.setZtLists(replyLists);
						}
						entity.setUsername(resultObj.getString("uname"));
						entity.setImgurl(resultObj.getString("image"));
						// Grade is read from resultObj, so each reply gets its own author's
						// grade.
						entity.setGrade(resultObj.getInt("grade"));
						// Evaluated left to right, index + 1 is integer addition before the text
						// is appended, so index 0 gives "1楼" and index 2 gives "3楼".
						entity.setUserfloor(index + 1+"楼");
						lists.add(entity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		} else {
			lists = null;
		}
		return lists;
	}

}
