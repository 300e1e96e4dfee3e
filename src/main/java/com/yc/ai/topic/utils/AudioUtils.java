/*
 * Each download overload hands a remote audio URL and a local path to fetch, together with a
 * Runnable that fetch runs on the main thread once the file is fully written. The entity overloads
 * first store the local path on their entity. Every overload then calls send, so the handler
 * receives MSG_DOWNLOADED carrying either the path or the updated entity. A failed or skipped
 * download sends nothing, so a caller waiting for the message gets no reply.
 */
package com.yc.ai.topic.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.FTSupermanBean;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.topic.entity.EssenceEntity;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotterEntity;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载帖子里的语音到本地文件，下载完成后给 handler 发 28 号消息：
 * 按地址下载时 obj 为本地路径，按条目下载时 obj 为该条目（已记下本地路径）
 */
public class AudioUtils {
	private static final String TAG = "AudioUtils";
	public static final int MSG_DOWNLOADED = 28;

	/**
	 * Bound to the main Looper, so onDone, and with it the entity setter and send, runs on the UI
	 * thread whichever thread called download.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public static void download(String url, final String localUrl, final Handler handler) {
		fetch(url, localUrl, new Runnable() {
			@Override
			public void run() {
				send(handler, localUrl);
			}
		});
	}

	public static void download(final HotStockEntity stock, final String localUrl, final Handler handler) {
		fetch(stock.getSing(), localUrl, new Runnable() {
			@Override
			public void run() {
				// The path is set before send so the receiving handler already sees it on the
				// entity.
				stock.setLocalAudioUrl(localUrl);
				send(handler, stock);
			}
		});
	}

	public static void download(final EssenceEntity stock, final String localUrl, final Handler handler) {
		fetch(stock.getSing(), localUrl, new Runnable() {
			@Override
			public void run() {
				stock.setLocalAudioUrl(localUrl);
				send(handler, stock);
			}
		});
	}

	public static void download(final HotterEntity stock, final String localUrl, final Handler handler) {
		fetch(stock.getSing(), localUrl, new Runnable() {
			@Override
			public void run() {
				stock.setLocalAudioUrl(localUrl);
				send(handler, stock);
			}
		});
	}

	public static void download(final TopicEntity stock, final String localUrl, final Handler handler) {
		fetch(stock.getSing(), localUrl, new Runnable() {
			@Override
			public void run() {
				stock.setLocalAudioUrl(localUrl);
				send(handler, stock);
			}
		});
	}

	public static void download(final FTSupermanBean stock, final String localUrl, final Handler handler) {
		fetch(stock.getSing(), localUrl, new Runnable() {
			@Override
			public void run() {
				stock.setLocalAudioUrl(localUrl);
				send(handler, stock);
			}
		});
	}

	public static void download(final SCResult stock, final String localUrl, final Handler handler) {
		fetch(stock.getSing(), localUrl, new Runnable() {
			@Override
			public void run() {
				// SCResult stores the path through setLocalUrl rather than setLocalAudioUrl.
				stock.setLocalUrl(localUrl);
				send(handler, stock);
			}
		});
	}

	public static void downloadNew(final QuestionEntity stock, final String localUrl, final Handler handler) {
		// QuestionEntity's remote address comes from getSingPath.
		fetch(stock.getSingPath(), localUrl, new Runnable() {
			@Override
			public void run() {
				stock.setLocalAudioUrl(localUrl);
				send(handler, stock);
			}
		});
	}

	public static void downloadNew(final SCResult stock, final String localUrl, final Handler handler) {
		// Behaves exactly like download for SCResult.
		download(stock, localUrl, handler);
	}

	private static void send(Handler handler, Object obj) {
		// With a null handler the file is still saved and the entity updated, but no one is
		// notified.
		if (handler != null) {
			Message msg = handler.obtainMessage(MSG_DOWNLOADED, obj);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 在子线程中把 url 保存到 localUrl，成功后在主线程执行 onDone；失败只记日志
	 */
	static void fetch(final String url, final String localUrl, final Runnable onDone) {
		// A null or empty url returns at once: no thread, no file and no message.
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				File file = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					file = new File(localUrl);
					if (file.getParentFile() != null) {
						// Missing parent folders are created first so that FileOutputStream can
						// open the file.
						file.getParentFile().mkdirs();
					}
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Each 8000 ms limit bounds connecting or a single wait for data, not the
					// whole transfer.
					conn.setConnectTimeout(8000);
					conn.setReadTimeout(8000);
					in = conn.getInputStream();
					out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					// Both streams are closed before onDone is posted, so the file is complete by
					// the time onDone runs.
					out.close();
					in.close();
					sMainHandler.post(onDone);
				} catch (Exception e) {
					LogUtils.e(TAG, "download failed: " + url + " " + e);
					// If the output file was already opened, the partial file is deleted; a
					// failure before that point leaves no file behind.
					if (out != null) {
						closeQuietly(out);
						file.delete();
					}
				} finally {
					closeQuietly(in);
					closeQuietly(out);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
