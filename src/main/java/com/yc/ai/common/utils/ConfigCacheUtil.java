/*
 * Caches response strings as UTF-8 files named by key in a "urlcache" folder under the app cache
 * directory. setUrlCache overwrites the file. getUrlCache returns its contents only while the
 * file's last-modified time is within the chosen model's timeout, otherwise null. Freshness comes
 * from the file time, so each write restarts the timer. The reader takes a Context and the writer
 * uses the UILApplication instance.
 */
package com.yc.ai.common.utils;

import android.content.Context;

import com.yc.ai.UILApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 接口数据的文件缓存：按key存取，超过缓存时效的数据视为没有
 */
public class ConfigCacheUtil {

	private static final String CACHE_DIR = "urlcache";

	/** 缓存时效 */
	public enum ConfigCacheModel {
		/** 2小时 */
		CONFIG_CACHE_MODEL_MEDIUM(2 * 60 * 60 * 1000L);

		/**
		 * Lifetime in milliseconds; 2 × 60 × 60 × 1000 = 7,200,000 for the medium model.
		 */
		final long timeout;

		ConfigCacheModel(long timeout) {
			this.timeout = timeout;
		}
	}

	private static File cacheFile(Context context, String key) {
		File dir = new File(context.getCacheDir(), CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The key is used directly as a file name, so it must not contain path separators.
		return new File(dir, key);
	}

	/**
	 * 读缓存，没有或已过期时返回null
	 */
	public static String getUrlCache(String key, ConfigCacheModel model, Context context) {
		File file = cacheFile(context, key);
		// Example: written at T and read at T plus 2h plus 1ms returns null, the same as a missing
		// file.
		if (!file.exists() || System.currentTimeMillis() - file.lastModified() > model.timeout) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// Buffer sized from the file length; the loop repeats because read may return fewer
			// bytes than asked, stopping when full or at end of stream.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int len;
			while (off < data.length && (len = in.read(data, off, data.length - off)) > 0) {
				off += len;
			}
			// Only the bytes actually read are decoded.
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 写缓存
	 */
	public static void setUrlCache(String data, String key) {
		// Null data writes nothing, leaving any older cache file in place.
		if (data == null) {
			return;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(cacheFile(UILApplication.getInstance(), key));
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			// A write failure is only logged; the caller is not told.
			LogUtils.e("ConfigCacheUtil", "write cache " + key + " " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
