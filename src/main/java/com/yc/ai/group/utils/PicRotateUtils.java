/*
 * Decodes a photo file into a Bitmap whose longest side is at most MAX_SIDE pixels, then turns it
 * upright by the angle in its EXIF orientation tag. A first pass reads only the image size to
 * choose a power-of-two sample size, and a second pass decodes the pixels. The angle is read after
 * decoding and applied with a Matrix.
 */
package com.yc.ai.group.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 读取相册或拍照图片，按 EXIF 方向转正并压缩
 */
public class PicRotateUtils {

	/** 压缩后最长边不超过该值 */
	private static final int MAX_SIDE = 1000;

	/**
	 * 解码图片，过大时按 2 的倍数缩小，再按 EXIF 记录的角度旋转
	 *
	 * @return 无法解码时为 null
	 * @throws IOException 读取 EXIF 失败
	 */
	public static Bitmap revitionImage(String path) throws IOException {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until both sides fit, with integer division. For example, 4000x3000
		// tries 1 (4000 too big), then 2 (2000 too big), then 4 (1000 and 750 fit), so it decodes
		// at 1000x750. If the bounds pass could not read the file, the sizes are negative, the
		// loop never runs and the full decode below returns null.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		// The same Options object is reused, so bounds-only mode must be switched off here or the
		// second decode would again return no pixels.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int degree = readPictureDegree(path);
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Filtering is on so the rotated copy is smoothed. For 90 and 270 degrees the width and
		// height of the result are swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private static int readPictureDegree(String path) throws IOException {
		ExifInterface exif = new ExifInterface(path);
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		// Only the three plain rotation values map to an angle. Normal, missing, mirrored and
		// transposed orientations all give 0, so the bitmap is returned unrotated.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}
}
