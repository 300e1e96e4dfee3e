/*
 * Builds chat-bubble thumbnails. getRoundCornerImage sizes the output from the image's aspect
 * ratio and paints the bubble background, or a rounded rectangle when it is null, as a mask. It
 * then draws the image with SRC_IN, so only the mask's opaque shape keeps image pixels.
 * getShardImage layers an image over a bubble background at the image's own size. The singleton
 * keeps a context, but both static methods work without it.
 */
package com.yc.ai.group.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 聊天图片按气泡背景裁剪
 */
public class ImgClippingUtils {

	private static ImgClippingUtils instance;
	private Context context;

	private ImgClippingUtils(Context context) {
		this.context = context;
	}

	public static ImgClippingUtils getInstance(Context context) {
		if (instance == null) {
			instance = new ImgClippingUtils(context);
		}
		return instance;
	}

	/** 结果图最长边 */
	private static final int MAX_SIDE = 200;

	/**
	 * 按图片比例算出显示尺寸，最长边为 MAX_SIDE
	 */
	private static Rect targetRect(Bitmap image) {
		int w = image.getWidth();
		int h = image.getHeight();
		if (w >= h) {
			// Example: 400x300 gives 200x150, and 300x400 gives 150x200. Math.max guards against a
			// zero side and keeps each side at least 1 pixel, since createBitmap rejects zero.
			return new Rect(0, 0, MAX_SIDE, Math.max(1, MAX_SIDE * h / Math.max(1, w)));
		}
		return new Rect(0, 0, Math.max(1, MAX_SIDE * w / Math.max(1, h)), MAX_SIDE);
	}

	/**
	 * 用气泡背景的形状裁剪图片：先画背景，再以 SRC_IN 画图片，图片只留在背景不透明的地方
	 */
	public static Bitmap getRoundCornerImage(Bitmap bitmap_bg, Bitmap image) {
		if (image == null) {
			return null;
		}
		Rect rect = targetRect(image);
		Bitmap output = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (bitmap_bg != null) {
			// A null source rect stretches the whole background into rect.
			canvas.drawBitmap(bitmap_bg, null, rect, paint);
		} else {
			// Corner radius 12 pixels; the paint's default colour is opaque black, and only its
			// alpha matters for the mask.
			canvas.drawRoundRect(new RectF(rect), 12, 12, paint);
		}
		// SRC_IN keeps image pixels only where the layer already has alpha, weighted by that
		// alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image, null, rect, paint);
		return output;
	}

	/**
	 * 给裁剪后的图片加上气泡背景的边框：背景画在下层，图片盖在上层
	 */
	public static Bitmap getShardImage(Bitmap bitmap_bg, Bitmap image) {
		if (image == null) {
			return null;
		}
		// The output matches the image size, so the background is stretched to the image bounds.
		Rect rect = new Rect(0, 0, image.getWidth(), image.getHeight());
		Bitmap output = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (bitmap_bg != null) {
			canvas.drawBitmap(bitmap_bg, null, rect, paint);
		}
		// Drawn with the default SRC_OVER, the image covers the background except where the image
		// is transparent.
		canvas.drawBitmap(image, null, rect, paint);
		return output;
	}
}
