/*
 * Carries one alert setting and turns it into the JSON object sent for it. The six-argument
 * constructor marks an existing alert for update, carrying its c_id. The four-argument constructor
 * marks a new alert for insert, with state 0.
 */
package com.yc.ai.hq.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class WarnInfo {
	public String uid = null;//用户ID
	public int type = 0;//预警类型
	public int value = 0;//预警值
	public int state = 0;
	
	public static final int UPDATE = 2;//更新
	public static final int INSERT = 1;//插入
	public static final int DELETE = 3;//删除
	
	public int opertype ;
	
	public int c_id;//预警ID,删除，更新用到
	
	public String stockCode = null;//股票代码
	
	public boolean has_c_id = false;  
	
	/** 
	 * 用于更新已有预警
	 * @param c_id 预警ID
	 * @param uid 用户ID
	 * @param type 预警类型
	 * @param value 预警值
	 * @param state 状态
	 * @param stockCode 股票代码 */
	public WarnInfo(final int c_id, final String uid, final int type, final int value, final int state, final String stockCode) {
		has_c_id = true;//有预警ID的属性
		
		this.uid = uid;
		this.c_id = c_id;
		this.type = type;
		this.value = value;
		this.state = state;
		this.stockCode = stockCode;
		opertype = UPDATE;
	}
	
	public WarnInfo(final String uid, final int type, final int value, final String stockCode) {
		has_c_id = false;//无预警ID的属性
		this.uid = uid;
		this.type = type;
		this.value = value;
		state= 0;
		this.stockCode = stockCode;
		opertype = INSERT;
	}
	
	/**
	 * Only an update writes c_id. Neither constructor sets DELETE, so that branch runs only when a
	 * caller assigns opertype. state is not written. If a put fails, the error is printed and null
	 * is returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			if (opertype == UPDATE) {
				obj.put("c_id", c_id);
				obj.put("dowhat", "update");
			} else if (opertype == INSERT) {
				obj.put("dowhat", "insert");
			} else if (opertype == DELETE) {
				obj.put("dowhat", "delete");
			}
			
			obj.put("uid", uid);
			obj.put("type", type);
			obj.put("value", value);
			obj.put("stockcode", stockCode);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
