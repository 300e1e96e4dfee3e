/*
 * Loads topic images into ImageViews through Universal Image Loader, checking a shared LruCache of
 * bitmaps keyed by URL first. Only the handler-taking setUniversalImage stores loaded bitmaps in
 * that cache, and it fades an image in the first time its URL is shown, as tracked in
 * displayedImages. The other loaders read the cache but never fill it. downloadImage appends a
 * fixed size suffix to the URL before the lookup, and the circle loader formats the path through
 * ImagePathUtils and skips the cache entirely. getDiskBitmap decodes a local file, and download
 * saves a URL to a path and only logs the outcome.
 */
package com.yc.ai.topic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 主题图片加载
 *
 */
public class ImageUtils{
	private static String imageUrl;
	private static Handler myHandler = null;
	/**已显示过的图片地址,只在首次显示时做淡入动画**/
	final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	//设置缓存内存大小
	private final static int DEFAULT_MEM_CACHE_SIZE = 1024 * 80;
	/**
	 * The cache is sized in kilobytes of bitmap data: 1024 * 80 KB may be held before
	 * eviction.
	 */
	static LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(DEFAULT_MEM_CACHE_SIZE) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sizes each entry in whole kilobytes, with a minimum of 1 so that tiny bitmaps still
			// count. For example, a 100x100 ARGB_8888 bitmap has 400 row bytes x 100 rows = 40,000
			// bytes, which gives 39.
			return Math.max(1, value.getRowBytes() * value.getHeight() / 1024);
		}
	};
	
	/**
	 * 对图片做处理,只取传入的图片做处理
	 */
	public static void setUniversalImage(final Context context,String imgurl,final ImageView imageView,DisplayImageOptions options) {
		Bitmap bitmap = ImageUtils.mMemoryCache.get(imgurl); //直接判断是否在缓存内
		if (bitmap != null) {
			//在缓存内做界面UI的更新处理
			imageView.setImageBitmap(bitmap);
		} else {
			//如果内存中没有再做加载操作
			ImageLoader.getInstance().displayImage(imgurl, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					//加载失败
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
					}

				}
				// A freshly loaded image is stretched with FIT_XY and set explicitly, while a
				// cache hit above keeps the view's current scale type.
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					//加载完成
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageBitmap(loadedImage);

				}
			});
		}
	}

	/**
	 * 对加载图片与特效做处理
	 */
	public static void setUniversalImage(final Context context,String imgurl,final ImageView imageView,DisplayImageOptions options,Handler handler) {
		// The handler is kept in a static field, so each call replaces the one stored by the
		// previous call.
		myHandler = handler;
		Bitmap bitmap = ImageUtils.mMemoryCache.get(imgurl); //直接判断是否在缓存内
		if (bitmap != null) {
			//在缓存内做界面UI的更新处理
			imageView.setImageBitmap(bitmap);
		} else {
			//如果内存中没有再做加载操作
			ImageLoader.getInstance().displayImage(imgurl, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					//加载失败
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
					}

				}
				// Caches the bitmap under its URI and fades it in over 500 ms only on its first
				// display. Later loads of the same URI, even into other views, appear without the
				// animation.
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					//加载完成
					if (loadedImage != null) {
						//添加到内存中
						ImageUtils.mMemoryCache.put(imageUri, loadedImage);
						ImageView imageView = (ImageView) view;
						// displayedImages lives for the whole process and is never trimmed in this
						// class.
						boolean firstDisplay = !displayedImages.contains(imageUri);
						if (firstDisplay) {
							FadeInBitmapDisplayer.animate(imageView, 500);
							displayedImages.add(imageUri);

						}
					}
				}
			});
		}
	}


	/**
	 * 加载圆形图
	 */
	public static void setUniversalImage(final Context context,String imgurl,final CircleImageView imageView,DisplayImageOptions options) {
		String url;
		// The raw URL is reformatted before loading, and this path neither reads nor fills the
		// memory cache.
		url=ImagePathUtils.formatImageUrlPath(imgurl);
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static Bitmap Bitmap2Bitmap(Bitmap bm) {
		return null;
	}
	
	public static void downloadImage(final Context context,String imgurl,final CircleImageView imageView,DisplayImageOptions options,final OnDownloadImgFinishListener onDownloadImgFinishListener) {

		// Appends a fixed size suffix, so the prefix "a/" becomes "a/0_80x80_p.png". The suffixed
		// URL is also the cache key.
		String url=imgurl + "0_80x80_p.png";
		Bitmap bitmap = ImageUtils.mMemoryCache.get(url);// 直接判断是否在缓存内
		if (bitmap != null) {
			// 在缓存内做界面UI的更新处理
			imageView.setImageBitmap(bitmap);
		} else {
			// 如果内存中没有再做加载操作
			imageView.setImageResource(R.drawable.default_icon);
			// The default icon is already in place while this load runs, so a slow or failed load
			// still leaves a placeholder.
			ImageLoader.getInstance().displayImage(url, imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// 加载失败
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "下载错误";
								break;
							case DECODING_ERROR:
								message = "图片无法显示";
								break;
							case NETWORK_DENIED:
								message = "网络有问题，无法下载";
								break;
							case OUT_OF_MEMORY:
								message = "图片太大无法显示";
								break;
							case UNKNOWN:
								message = "未知的错误";
								break;
							}
						}
						// On completion the default icon is set as the view's background,
						// underneath whatever image the loader has set.
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// 加载完成
							//用户头像不回调
							imageView.setBackgroundResource(R.drawable.default_icon);
						}
					});
		}

	}

	/**
	 * 根据地址从缓存中获取图片
	 *
	 * @param imageUrl
	 * @return
	 */
	public static Bitmap getBitmapFromMemCache(String imageUrl) {
		// Returns null when the URL was never cached or has been evicted. A hit also marks the
		// entry as recently used.
		return mMemoryCache.get(imageUrl);
	}

	/**
	 * 将本地图片取出来使用
	 * @param pathString
	 * @return
	 */
	public static Bitmap getDiskBitmap(String pathString)
	{
	       // Returns null when the file is missing or when decoding fails or throws. Exceptions
	       // are printed rather than rethrown, so callers must check for null.
	       Bitmap bitmap = null;
	        try {
	            File file = new File(pathString);
	            if(file.exists())
	            {
	                   bitmap = NBSBitmapFactoryInstrumentation.decodeFile(pathString);
	            }
	       } catch (Exception e) {
	           e.printStackTrace();
	     }

	       return bitmap;
	 }

	public static void download(String url, String path) {
		HttpUtils http = new HttpUtils();
		// The two true flags ask xUtils to resume a partial download and to rename the file from
		// the server response.
		http.download(url, path, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// Both outcomes are only logged, so callers get no signal of completion or
						// failure.
						LogUtils.d("tag","faile================ msg = "+msg);
					}
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						LogUtils.d("tag","faile=====onSuccess==========="+responseInfo.result);
					}
				});

	}

	/**
	 * Receives a downloaded bitmap together with the URI it was loaded from.
	 */
	public interface OnDownloadImgFinishListener {
		void onDownloadFinish(Bitmap bitmap, String imageUri);
	}

}
