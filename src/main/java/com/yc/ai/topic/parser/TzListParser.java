/*
 * Parses a topic-list JSON response into a TzListEntity holding the total row count and a list of
 * TzEntity: the main post from "showpastearr" first, then one entity per "results" element with a
 * floor label from its position. Posts carry nested picture, stock, friend and sub-reply arrays
 * that are parsed into lists. Null or empty input yields null; on a JSON or cast failure the error
 * is printed and the partly filled wrapper is returned.
 */
package com.yc.ai.topic.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.entity.TzListEntity;
import com.yc.ai.topic.entity.TzReplyEntity;
import com.yc.ai.topic.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TzListParser {

	private static final String TAG = "TzListParser";
	/**
	 * Returns null for null or "" input; otherwise a wrapper that is always non-null, though its
	 * post list may be unset.
	 */
	public TzListEntity parse(String returnData) {
		TzListEntity ztList;
		if (returnData != null && !returnData.equals("")) {
			ztList=new TzListEntity();
			List<TzEntity>lists=new ArrayList<TzEntity>();
			try {
				JSONObject	rootObj = NBSJSONObjectInstrumentation.init(returnData);// 解析完成后的的JSONObject.
				// Page and page size are fixed at 0 and 10 here; only rows is taken from the
				// response.
				ztList.setPage(0);
				ztList.setPageSize(10);
				// rows is read before anything else, so a missing or non-integer rows aborts
				// before any post is parsed and the wrapper has no post list.
				int rows=rootObj.getInt("rows");
				ztList.setRows(rows);
			    String showPasteArr=rootObj.getString("showpastearr");
			    // showpastearr holds the main post as nested JSON text, so it is parsed a second
			    // time.
			    JSONObject tzObj=NBSJSONObjectInstrumentation.init(showPasteArr);
				if (showPasteArr != null ) {
					TzEntity tEntity = new TzEntity();
					tEntity.setTitle(tzObj.getString("title"));
					tEntity.setAuthorid(tzObj.getInt("uid"));
					tEntity.setCid(""+tzObj.getInt("c_id"));
					tEntity.setCreatetime(""+tzObj.getInt("createtime"));
					tEntity.setViewNum(tzObj.getInt("views"));
					tEntity.setSubject(tzObj.getString("subject"));
					tEntity.setAudioUrl(tzObj.getString("sing"));//音频地址
					// singtime is read as an integer duration; a missing key throws JSONException.
					tEntity.setDuration(tzObj.getInt("singtime"));//音频时长
					tEntity.setReplies(tzObj.getInt("replies"));
					tEntity.setReplies(tzObj.getInt("replies"));
					tEntity.setFavtimes(tzObj.getInt("favtimes"));
					tEntity.setSharetimes(tzObj.getInt("sharetimes"));
					tEntity.setUsername(tzObj.getString("uname"));
					tEntity.setImgurl(tzObj.getString("image"));
					tEntity.setSource(tzObj.getString("source"));
					tEntity.setGrade(tzObj.getInt("grade"));
					
					String picPath=tzObj.getString("pic");
					List<String>picPaths=new ArrayList<String>();
					if(picPath!=null&&!picPath.equals("[]")){
						JSONArray jsonArray= NBSJSONArrayInstrumentation.init(picPath);
						for(int j=0;j<jsonArray.length();j++){
							 // Each picture element is cast to String; a non-string element throws
							 // ClassCastException, caught below.
							 String	path=(String) jsonArray.get(j);
							 picPaths.add(path);
						}
						tEntity.setPicPath(picPaths);
					}
					// Unlike the picture list, stock and friend text goes to parseSelectedData
					// unconditionally, including "[]", so these fields are always assigned
					// whatever that call returns.
					List<SelectedEntity> stocks=utils.parseSelectedData(tzObj.getString("stockscode"));
					tEntity.setStocks(stocks);
					List<SelectedEntity>friends=utils.parseSelectedData(tzObj.getString("friends"));
					tEntity.setFriends(friends);
					lists.add(tEntity);
				}
				String resultsStr=rootObj.getString("results");
				if(showPasteArr!=null&showPasteArr.equals("[]")==false){
					// results is another nested JSON string, parsed on its own.
					JSONArray	resultArray = NBSJSONArrayInstrumentation.init(resultsStr);
					for (int index = 0; index < resultArray.length(); index++) {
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
								 // Sub-reply elements must be JSON objects; each keeps only the
								 // name, text and time.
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
						// Every reply takes its grade from its own result object.
						entity.setGrade(resultObj.getInt("grade"));
						// Integer addition runs before concatenation, so index 0 becomes "1楼" and
						// index 4 becomes "5楼".
						entity.setUserfloor(index + 1+"楼");
						lists.add(entity);
					}
				}
				// The post list is attached only after both sections parse, so an exception
				// earlier returns a wrapper with rows set but no list.
				ztList.setTzList(lists);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		} else {
			ztList =null;
		}
		return ztList;
	}

}
