/*
 * Abstract base for parsers: each subclass turns a JSON string into an object of its own choosing.
 */
package com.yc.ai.group.jsonres;

import org.json.JSONException;

/**
 * <p>继承此类，解析json字符串，转化为一个类对应Java类代表的实例，或者其他对象。</p>
 */
public abstract class ResponseJsonData {
	public abstract Object fromJson(String jsonString) throws JSONException ;
}
