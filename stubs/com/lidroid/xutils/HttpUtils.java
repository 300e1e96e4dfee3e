// Stand-in for xUtils 2 HttpUtils: real HTTP over java.net.HttpURLConnection on worker threads, callbacks on
// the main looper (no response cache is kept, so every call reaches the server).
package com.lidroid.xutils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	public final static int DEFAULT_CONN_TIMEOUT = 1000 * 15; // 15s
	private final static int DEFAULT_POOL_SIZE = 3;

	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(DEFAULT_POOL_SIZE,
			DEFAULT_POOL_SIZE, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				private final AtomicInteger count = new AtomicInteger(1);

				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "xUtils-http #" + count.getAndIncrement());
					t.setDaemon(true);
					return t;
				}
			});

	private final int connTimeout;
	private String responseTextCharset = "UTF-8";

	public HttpUtils() {
		this(DEFAULT_CONN_TIMEOUT);
	}

	/** connTimeout bounds both the connection and each read. */
	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public HttpUtils configResponseTextCharset(String charSet) {
		this.responseTextCharset = charSet;
		return this;
	}

	/** No response cache is kept: the size is not used. */
	public HttpUtils configHttpCacheSize(int httpCacheSize) {
		return this;
	}

	/** No response cache is kept: every call reaches the server whatever the expiry. */
	public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
		return this;
	}

	/** No response cache is kept: every call reaches the server whatever the expiry. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/** The pool of every HttpUtils grows to threadPoolSize (the callers ask for 10). */
	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		EXECUTOR.setMaximumPoolSize(threadPoolSize);
		EXECUTOR.setCorePoolSize(threadPoolSize);
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/** The answer is handed to callBack as text. */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		return new HttpHandler<T>(method, url, params, callBack, connTimeout, connTimeout, responseTextCharset,
				null, false, false).start(EXECUTOR);
	}

	/** Writes the answer to target (resumed from its length, renamed to the server's file name, if asked). */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		return new HttpHandler<File>(HttpMethod.GET, url, null, callback, connTimeout, connTimeout,
				responseTextCharset, target, autoResume, autoRename).start(EXECUTOR);
	}

	/** Runs the request on the calling thread; an answer of 300 or more throws HttpException. */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			return HttpHandler.sendSync(method, url, params, connTimeout, connTimeout, responseTextCharset);
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}
}
