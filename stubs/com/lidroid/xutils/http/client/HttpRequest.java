// Stand-in for xUtils 2 HttpRequest: only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public static enum HttpMethod {
		GET("GET"), POST("POST");

		private final String value;

		HttpMethod(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
