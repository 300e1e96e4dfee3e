/*
 * Converts JSON text to objects, and objects to JSON, through one shared Gson, routing each call
 * through NBSGsonInstrumentation; both methods are static synchronized, so concurrent calls run
 * one at a time.
 */
package com.yc.ai.group.jsonres;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class JsonParser {

	private static final Gson gson =new Gson();
	
	//解析json为一个对象
	public static synchronized <T> T parse(String json, Class<T> classOfT) {
		return NBSGsonInstrumentation.fromJson(gson,json, classOfT);
	}

	// 将对象序列化为json，obj 为对象或者list集合
	public static synchronized String toJson(Object obj) {

		return NBSGsonInstrumentation.toJson(gson,obj);
	}

}
