/*
 * Scales a bitmap to an exact width and height with a matrix, ignoring aspect ratio; a target side
 * of zero or less returns null.
 */
package com.yc.ai.group.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理工具
 */
public class ImageTools {

	/**
	 * 把图片缩放到指定宽高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (width <= 0 || height <= 0) {
			return null;
		}
		Matrix matrix = new Matrix();
		// Example: scaling 400x200 to 100x100 uses factors 0.25 and 0.5.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
