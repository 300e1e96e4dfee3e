// Stand-in for xUtils 2 HttpHandler: one request of HttpUtils, run over java.net on a worker thread, its
// onSuccess or onFailure delivered on the main looper; cancel() stops it and drops them.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.http.NameValuePair;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpHandler<T> implements Runnable {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callback;
	private final int connTimeout;
	private final int soTimeout;
	private final String defaultCharset;
	// Download only: the file written, and whether to resume it and to rename it after the answer.
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;

	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callback,
			int connTimeout, int soTimeout, String defaultCharset, String target, boolean autoResume,
			boolean autoRename) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.connTimeout = connTimeout;
		this.soTimeout = soTimeout;
		this.defaultCharset = defaultCharset;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
	}

	/** Runs the request on the executor. */
	public HttpHandler<T> start(Executor executor) {
		executor.execute(this);
		return this;
	}

	/** Stops the request; its later callbacks are dropped. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancel();
		return true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		try {
			HttpURLConnection c = open(method, url, params, connTimeout, soTimeout, target != null && autoResume
					? new File(target).length() : 0);
			connection = c;
			int status = checkStatus(c);
			final T result = (T) (target == null ? readText(c) : readFile(c, status));
			deliver(new Runnable() {
				public void run() {
					callback.onSuccess(new ResponseInfo<T>(result));
				}
			});
		} catch (final HttpException e) {
			fail(e);
		} catch (IOException e) {
			fail(new HttpException(e));
		} catch (RuntimeException e) {
			fail(new HttpException(e));
		} finally {
			HttpURLConnection c = connection;
			if (c != null) {
				c.disconnect();
			}
		}
	}

	private void fail(final HttpException e) {
		deliver(new Runnable() {
			public void run() {
				callback.onFailure(e, e.getMessage());
			}
		});
	}

	/** Runs r on the main looper unless the request was cancelled by then. */
	private void deliver(final Runnable r) {
		if (callback == null) {
			return;
		}
		MAIN.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					r.run();
				}
			}
		});
	}

	private String readText(HttpURLConnection c) throws IOException {
		InputStream in = c.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while (!cancelled && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString(charsetOf(c, defaultCharset));
		} finally {
			in.close();
		}
	}

	private File readFile(HttpURLConnection c, int status) throws IOException {
		File file = new File(target);
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		boolean append = autoResume && status == HttpURLConnection.HTTP_PARTIAL;
		InputStream in = c.getInputStream();
		OutputStream out = new FileOutputStream(file, append);
		try {
			byte[] buf = new byte[4096];
			int n;
			while (!cancelled && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		if (autoRename) {
			String name = fileNameOf(c.getHeaderField("Content-Disposition"));
			if (name != null) {
				File renamed = new File(file.getParentFile(), name);
				if (!renamed.exists() && file.renameTo(renamed)) {
					return renamed;
				}
			}
		}
		return file;
	}

	private static String fileNameOf(String disposition) {
		if (disposition == null) {
			return null;
		}
		int i = disposition.indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = disposition.substring(i + 9).trim();
		int end = name.indexOf(';');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		name = name.replace("\"", "").trim();
		name = new File(name).getName();
		return name.length() == 0 ? null : name;
	}

	static String charsetOf(HttpURLConnection c, String fallback) {
		String type = c.getContentType();
		if (type != null) {
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return fallback;
	}

	/** Throws the library's HttpException for an answer of 300 or more; returns the status. */
	static int checkStatus(HttpURLConnection c) throws IOException, HttpException {
		int status = c.getResponseCode();
		if (status < 300) {
			return status;
		}
		InputStream err = c.getErrorStream();
		if (err != null) {
			err.close();
		}
		throw new HttpException(status, c.getResponseMessage());
	}

	/** For HttpUtils.sendSync: sends the request on the calling thread and checks the answer. */
	public static ResponseStream sendSync(HttpMethod method, String url, RequestParams params, int connTimeout,
			int soTimeout, String defaultCharset) throws IOException, HttpException {
		HttpURLConnection c = open(method, url, params, connTimeout, soTimeout, 0);
		try {
			int status = checkStatus(c);
			return new ResponseStream(c, status, charsetOf(c, defaultCharset));
		} catch (IOException e) {
			c.disconnect();
			throw e;
		} catch (HttpException e) {
			c.disconnect();
			throw e;
		}
	}

	/**
	 * Opens the connection and sends the request: for GET the body parameters go into the query
	 * string; for POST they are the url-encoded form, or a multipart form when there are files.
	 */
	static HttpURLConnection open(HttpMethod method, String url, RequestParams params, int connTimeout,
			int soTimeout, long resumeFrom) throws IOException {
		String charset = "UTF-8";
		List<NameValuePair> body = params != null ? params.getBodyParams() : null;
		Map<String, File> files = params != null ? params.getFileParams() : null;
		String address = url;
		boolean get = method == HttpMethod.GET;
		if (get && body != null && !body.isEmpty()) {
			address += (url.indexOf('?') < 0 ? "?" : "&") + urlEncoded(body, charset);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
		c.setConnectTimeout(connTimeout);
		c.setReadTimeout(soTimeout);
		c.setRequestMethod(method.toString());
		c.setUseCaches(false);
		if (resumeFrom > 0) {
			c.setRequestProperty("RANGE", "bytes=" + resumeFrom + "-");
		}
		if (get) {
			c.connect();
			return c;
		}
		byte[] data;
		if (files != null && !files.isEmpty()) {
			String boundary = "----xutils" + Long.toHexString(System.nanoTime());
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			data = multipart(body, files, charset, boundary);
		} else {
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			data = (body == null ? "" : urlEncoded(body, charset)).getBytes(charset);
		}
		c.setDoOutput(true);
		c.setFixedLengthStreamingMode(data.length);
		OutputStream out = c.getOutputStream();
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return c;
	}

	private static String urlEncoded(List<NameValuePair> pairs, String charset) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), charset)).append('=');
			if (p.getValue() != null) {
				sb.append(URLEncoder.encode(p.getValue(), charset));
			}
		}
		return sb.toString();
	}

	private static byte[] multipart(List<NameValuePair> body, Map<String, File> files, String charset,
			String boundary) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (NameValuePair p : body) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
					+ "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n").getBytes(charset));
			out.write((p.getValue() == null ? "" : p.getValue()).getBytes(charset));
			out.write("\r\n".getBytes(charset));
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			File f = e.getValue();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes(charset));
			InputStream in = new FileInputStream(f);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
		out.flush();
		return bytes.toByteArray();
	}
}
