/*
 * Measures and clears Universal Image Loader's caches. getCacheDir resolves the disk cache
 * directory only when the loader is initialized, and sizeOf sums file lengths recursively. An
 * uninitialized loader therefore counts as size 0 with no cache. calculateCacheSize formats below
 * 1 MiB in K and otherwise in M, with two decimals.
 */
package com.yc.ai.common.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 图片缓存的大小计算与清除(设置页的“清除缓存”)
 */
public class CacheCalculateUtils {

	private static File getCacheDir() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited() || loader.getDiskCache() == null) {
			return null;
		}
		return loader.getDiskCache().getDirectory();
	}

	/**
	 * 是否有缓存文件
	 */
	public static boolean isExistCache() {
		return sizeOf(getCacheDir()) > 0;
	}

	/**
	 * 缓存大小，如"1.25M"
	 */
	public static String calculateCacheSize() {
		long size = sizeOf(getCacheDir());
		DecimalFormat df = new DecimalFormat("0.00");
		// Examples: 512000 bytes gives "500.00K"; 1310720 bytes gives "1.25M".
		if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		}
		return df.format(size / (1024.0 * 1024.0)) + "M";
	}

	/**
	 * 清除图片的内存与磁盘缓存
	 */
	public static void clearCache() {
		ImageLoader loader = ImageLoader.getInstance();
		// Clearing is skipped entirely when the loader is not initialized; both memory and disk
		// caches are cleared otherwise.
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles can return null, e.g. on an I/O error; that folder then counts as 0 bytes.
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
