/*
 * Holds a paged list of SCResult items together with pagetimes, code and Msg. getResultList builds
 * SCResult objects from a JSONObject by hand, one field at a time. toJSON serializes this object
 * through JsonUtil.
 */
package com.yc.ai.mine.jonres;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.group.jsonreq.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineSC {

	private int pagetimes;
	private List<SCResult> results;
	private String code;

	/**
	 * @return the pagetimes
	 */
	public int getPagetimes() {
		return pagetimes;
	}
	/**
	 * @param pagetimes the pagetimes to set
	 */
	public void setPagetimes(int pagetimes) {
		this.pagetimes = pagetimes;
	}
	/**
	 * @return the Msg
	 */
	public String getMsg() {
		return Msg;
	}
	/**
	 * @param Msg the Msg to set
	 */
	public void setMsg(String Msg) {
		this.Msg = Msg;
	}
	/**
	 * @return the results
	 */
	public List<SCResult> getResults() {
		return results;
	}
	/**
	 * @param results the results to set
	 */
	public void setResults(List<SCResult> results) {
		this.results = results;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * jsonObject must contain a "results" array whose elements are all objects; otherwise
	 * optJSONArray or optJSONObject returns null and the loop throws. Only the "results" array is
	 * used.
	 */
	public static List<SCResult> getResultList(JSONObject jsonObject) {

		List<SCResult> resultList = new ArrayList<SCResult>();
		SCResult store;
		jsonObject.optInt("pagetimes");
		JSONArray jsonArray = jsonObject.optJSONArray("results");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = jsonArray.optJSONObject(i);
			store = new SCResult();
			// A missing key becomes 0 for int fields and "" for string fields, which are
			// org.json's opt defaults.
			store.setC_id(obj.optInt("c_id"));
			store.setTid(obj.optInt("tid"));
			store.setUid(obj.optInt("uid"));
			store.setColumnId(obj.optInt("columnId"));
			store.setTitle(obj.optString("title"));
			store.setSubject(obj.optString("subject"));
			store.setCreatetime(obj.optInt("createtime"));
			store.setViews(obj.optInt("views"));
			store.setStatus(obj.optInt("status"));
			store.setReplies(obj.optInt("replies"));
			store.setIssatisfy(obj.optInt("issatisfy"));
			store.setUname(obj.optString("uname"));
			store.setType(obj.optInt("type"));
			// An item without a "pic" array gets an empty picture list.
			JSONArray picList=obj.optJSONArray("pic");
			List<String> lists=new ArrayList<String>();
			// Entries that are not strings are converted to their string form by optString.
			for(int j=0;picList!=null&&j<picList.length();j++ ){
				lists.add(picList.optString(j));
			}
			store.setPic(lists);
			store.setIsDajiawen(obj.optInt("isDajiawen"));
			store.setImage(obj.optString("image"));
			store.setEffect(obj.optInt("effect"));
			
			// Items are kept in the same order as the JSON array.
			resultList.add(store);
		}

		return resultList;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * This is the field that getMsg and setMsg above use; where a field is declared in the class
	 * makes no difference in Java.
	 */
	private String Msg;

	@Override
	public String toString() {
		// pagetimes and Msg are not included in this text.
		return "MineSC [results=" + results + ", code=" + code
				+ "]";
	}

	public String toJSON() {
		String json = "";
		try {
			// If JsonUtil throws, the exception is swallowed and the empty string is returned.
			json = JsonUtil.getString(this);
		} catch (HttpException e) {
		}
		return json;
	}
}
