/*
 * Downloads a URL to a file on a new thread and reports the outcome on the main thread.
 * downloadFile starts the thread, and download does the blocking HTTP request and copy. The
 * callback then receives either the file path or an error message, posted through a main-looper
 * Handler.
 */
package com.yc.ai.common.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件(语音、图片)到本地路径，结果在主线程回调
 */
public class HttpDownloadFile {

	/**
	 * 8 seconds, used for both the connect and read timeouts.
	 */
	private static final int TIME_OUT = 8 * 1000;
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public interface onDownLoadResult {
		/** @param filePath 下载完成的本地文件路径 */
		public void onSucceed(String filePath);

		public void onFail(String errorMessag);
	}

	public static void downloadFile(final String url, final String filePath, final onDownLoadResult result) {
		new Thread() {
			@Override
			public void run() {
				try {
					download(url, filePath);
					sHandler.post(new Runnable() {
						@Override
						public void run() {
							result.onSucceed(filePath);
						}
					});
				} catch (final IOException e) {
					// A failed transfer deletes the partial file, so no truncated file is left at
					// filePath.
					new File(filePath).delete();
					sHandler.post(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns a null message into the text "null" before it
							// reaches the callback.
							result.onFail(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}.start();
	}

	private static void download(String url, String filePath) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		InputStream in = null;
		OutputStream out = null;
		try {
			// Any status other than 200 fails, with the code and URL in the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + conn.getResponseCode() + " " + url);
			}
			File file = new File(filePath);
			// Creates missing parent folders before opening the file.
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			// Streams are closed and the connection released on success and failure alike.
			conn.disconnect();
		}
	}
}
