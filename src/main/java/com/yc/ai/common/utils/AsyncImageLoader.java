/*
 * Loads Drawables by URL with an in-memory cache of soft references keyed by URL. loadDrawable
 * returns a cached drawable at once if it is still reachable. Otherwise it starts a new thread
 * that downloads and caches it, then posts the callback to the main looper, and returns null right
 * away. Callers must treat null as pending and update views in the callback; a failed download
 * never calls back.
 */
package com.yc.ai.common.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载网络图片：内存中有时直接返回，否则返回null并在后台下载，完成后在主线程回调
 */
public class AsyncImageLoader {

	/**
	 * Soft references let the garbage collector reclaim images under memory pressure; a cleared
	 * entry stays in the map and counts as a miss. Every access is synchronized on this map
	 * because download threads write to it.
	 */
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference != null && softReference.get() != null) {
				return softReference.get();
			}
		}
		// Each miss starts its own thread, so two calls for the same uncached URL download it
		// twice.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 8 seconds.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			InputStream in = null;
			try {
				in = conn.getInputStream();
				return Drawable.createFromStream(in, "src");
			} finally {
				if (in != null) {
					in.close();
				}
				conn.disconnect();
			}
		} catch (Exception e) {
			LogUtils.e("AsyncImageLoader", "load " + url + " " + e.getMessage());
			return null;
		}
	}
}
