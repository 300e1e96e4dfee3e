// Stand-in for the networkbench agent's NBSJSONArrayInstrumentation: plain org.json parsing and printing.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {

	public static JSONArray init(String json) throws JSONException {
		return new JSONArray(json);
	}

	public static String toString(JSONArray jsonArray) {
		return jsonArray.toString();
	}
}
