// Stand-in for the networkbench agent's NBSGsonInstrumentation: plain Gson calls.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class NBSGsonInstrumentation {

	public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) throws JsonSyntaxException {
		return gson.fromJson(json, classOfT);
	}

	public static String toJson(Gson gson, Object src) {
		return gson.toJson(src);
	}
}
