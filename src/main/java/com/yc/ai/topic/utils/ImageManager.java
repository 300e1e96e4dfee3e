/*
 * Shows a local or remote image through Universal Image Loader. The given resource is shown while
 * loading, on failure and for an empty path. from hands out one shared instance, made on the first
 * call.
 */
package com.yc.ai.topic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 显示本地图片（相册中选中的图片）的缩略图，网络地址直接加载
 */
public class ImageManager {

	private static ImageManager sInstance;

	private ImageManager() {
	}

	public static ImageManager from(Context context) {
		if (sInstance == null) {
			sInstance = new ImageManager();
		}
		return sInstance;
	}

	public void displayImage(ImageView imageView, String path, int defaultResId) {
		if (path == null || path.length() == 0) {
			imageView.setImageResource(defaultResId);
			return;
		}
		// RGB_565 stores two bytes per pixel instead of four, and IN_SAMPLE_INT decodes at an
		// integer fraction of the full size, which keeps thumbnails small in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageOnFail(defaultResId)
				.showImageForEmptyUri(defaultResId).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		String uri = path.contains("://") ? path : "file://" + path;
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
