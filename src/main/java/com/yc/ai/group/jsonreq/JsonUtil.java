/*
 * Converts between JSON text and objects, creating a new Gson on each call and routing it through
 * the instrumentation wrapper. Any failure is printed and rethrown as a bare HttpException, so
 * callers see one exception type without the cause.
 */
package com.yc.ai.group.jsonreq;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class JsonUtil {
	/**
	 * 从服务端查回来的json转换为对象
	 * 
	 * @param c
	 * @param json
	 * @return
	 * @throws HttpException
	 */
	public static <T> T getJson(Class<T> c, String json) throws HttpException {
		try {
			Gson gson = new Gson();
			// The Class argument gives Gson the target type, because T is erased at run time.
			return NBSGsonInstrumentation.fromJson(gson, json, c);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HttpException();
		}
	}

	/**
	 * 上送至服务端的对象转换为json
	 * 
	 * @param t
	 * @return
	 * @throws HttpException
	 */
	public static <T> String getString(T t) throws HttpException {
		try {
			Gson gson = new Gson();
			return NBSGsonInstrumentation.toJson(gson, t);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HttpException();
		}
	}
}
