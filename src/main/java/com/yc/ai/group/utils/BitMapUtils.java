/*
 * Decodes a local image in two passes: first only its size, then the pixels with a power-of-two
 * sample size chosen so that neither side exceeds MAX_SIDE.
 */
package com.yc.ai.group.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * 本地图片解码
 */
public class BitMapUtils {

	/** 解码后最长边不超过该值 */
	private static final int MAX_SIDE = 800;

	/**
	 * 解码本地图片文件，过大的图片按 2 的倍数缩小
	 *
	 * @return 文件不存在或无法解码时为 null
	 */
	public static Bitmap decodeBitmap(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass allocates no pixels and returns no bitmap; it only fills outWidth and
		// outHeight.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: for a 3000x2000 image, 3000 is over the limit, 1500 is over, and 750 is not, so
		// sample stops at 4 and the decode is about 750x500. If the file cannot be read, the
		// bounds stay -1 and sample stays 1.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		// Must be reset, or the second decode would also return no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
