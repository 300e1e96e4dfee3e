/*
 * Reads typed values from a JSONObject and swallows JSONException, so a missing or wrongly typed
 * key yields a fallback instead of an exception. The fallbacks are "" for strings, 0 or the
 * caller's default for ints, 0 for doubles and null for arrays.
 */
package com.yc.ai.common.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	
	public static String parseString(JSONObject obj, String key) {

		String value = "";
		try {
			value = obj.getString(key);
			// The literal text "null" or "NULL" is treated like an empty value, so a JSON null or
			// a null written as text both come back as "".
			if (TextUtils.isEmpty(value) || "null".equals(value) || "NULL".equals(value)) {
				value = "";
			}
		} catch (JSONException e) {
		}
		return value;
	}

	public static int parseInt(JSONObject obj, String key) {

		int value = 0;
		try {
			value = obj.getInt(key);
		} catch (JSONException e) {
		}
		return value;
	}
	
	public static int parseInt(JSONObject obj, String key, int defaultVale) {

		int value = defaultVale;
		try {
			value = obj.getInt(key);
		} catch (JSONException e) {
		}
		return value;
	}

	public static double parseDouble(JSONObject obj, String key) {

		double value = 0;
		try {
			value = obj.getDouble(key);
		} catch (JSONException e) {
		}
		return value;
	}

	public static JSONArray parseArray(JSONObject obj, String key) {

		// Unlike the other readers, this one can return null, so callers must check the result
		// before iterating.
		JSONArray value = null;
		try {
			value = obj.getJSONArray(key);
		} catch (JSONException e) {
		}
		return value;
	}
}
