// Stand-in for xUtils 2 ResponseStream: the answer of HttpUtils.sendSync, read from the open connection.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream {

	private final HttpURLConnection connection;
	private final InputStream baseStream;
	private final int statusCode;
	private final String charset;

	ResponseStream(HttpURLConnection connection, int statusCode, String charset) throws IOException {
		this.connection = connection;
		this.statusCode = statusCode;
		this.charset = charset;
		// HttpURLConnection.getInputStream throws for an error status (400 and up), so building a
		// ResponseStream fails there instead of giving the error body.
		this.baseStream = connection.getInputStream();
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String readString() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = baseStream.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toString(charset);
	}

	public void close() throws IOException {
		try {
			baseStream.close();
		} finally {
			connection.disconnect();
		}
	}
}
