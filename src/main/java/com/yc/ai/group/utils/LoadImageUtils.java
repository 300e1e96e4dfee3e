/*
 * Displays remote images in image views through Universal Image Loader, checking a shared static
 * LruCache first and calling ImageLoader.displayImage only on a miss. Most variants append the
 * "0_80x80_p.png" suffix to the base URI. Depending on the variant, the loaded bitmap is cached,
 * faded in the first time its URI is seen, or saved to a file through FileUtils and shown again
 * from the decoded copy. The cache, the list of displayed URIs, the handler and the last saved
 * file name are static, so every caller shares them.
 */
package com.yc.ai.group.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.utils.chat.ChatPubMethod;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 统一使用universalImageLoader
 * 类描述：Bitmap 使用缓存加载图片工具的使用
 */
public class LoadImageUtils {

    protected static final String tag = "LoadImageUtils";

    /**
     * The limit is counted in the units returned by sizeOf (kilobytes), so 20 * 4096 = 81920 KB,
     * about 80 MB in total.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 20 * 4096;

    //已经显示过的图片地址，线程安全的列表
    final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    /**
     * Keys are the exact URI given to displayImage, including the size suffix where one was
     * appended.
     */
    static LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(DEFAULT_MEM_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // For example, a 200x200 ARGB_8888 bitmap has 800 row bytes; 800 * 200 / 1024 gives it
            // a weight of 156.
            return value.getRowBytes() * value.getHeight() / 1024;
        }
    };

    /**
     * Only the handler overload of setUniversalImage writes this, and each call replaces the
     * previous value.
     */
    private static Handler myHandler;

    /**
     * Holds the path from the most recent saveImageForMobile call made by either downloadImages or
     * setUniversalImages; every completed save overwrites it.
     */
    static String fileName;
	/**家园用的个人缩略图 和中图
	 * @param context
	 * @param imgUri
	 * @param imageView
	 * @param options
	 */
	public static void setUniversalImage(Context context, String imgUri, final ImageView imageView, DisplayImageOptions options){

		// A cache hit shows the bitmap at once. This overload never stores into the cache, so only
		// the other variants fill it.
		Bitmap bitmap = mMemoryCache.get(imgUri);

		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		}else{
			ImageLoader.getInstance().displayImage(imgUri, imageView, options, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Every failure type just breaks out of the switch, so failures change nothing
					// here.
					switch (failReason.getType()) {
					case IO_ERROR:
						break;
					case DECODING_ERROR:
						break;
					case NETWORK_DENIED:
						break;
					case OUT_OF_MEMORY:
						break;
					case UNKNOWN:
						break;
					}
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// FIT_XY stretches the bitmap to the view's bounds, ignoring its aspect ratio.
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageBitmap(loadedImage);
				}
			});
		}
	}
	/**
	 * Uses the same cache-first lookup as above, but it stores the handler, and on success it
	 * caches the bitmap under imageUri and fades it in only the first time that URI is displayed.
	 */
	public static void setUniversalImage(Context context, String imgUri, final ImageView imageView, DisplayImageOptions options , Handler handler){

		myHandler = handler;

		Bitmap bitmap = mMemoryCache.get(imgUri);

		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		}else{
			ImageLoader.getInstance().displayImage(imgUri, imageView, options, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					switch (failReason.getType()) {
					case IO_ERROR:
						break;
					case DECODING_ERROR:
						break;
					case NETWORK_DENIED:
						break;
					case OUT_OF_MEMORY:
						break;
					case UNKNOWN:
						break;
					}
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					if(loadedImage != null){
						mMemoryCache.put(imageUri, loadedImage);
						ImageView imageView = (ImageView)view;
						// Nothing in this class removes entries from displayedImages, so each URI
						// fades in at most once while the process is alive.
						boolean firstDisplay = !displayedImages.contains(imageUri);
						if(firstDisplay){
							FadeInBitmapDisplayer.animate(imageView, 500);
							displayedImages.add(imageUri);
						}
					}
				}
			});
		}
	}

	/**
	 * ImageLoader加载图片的调用
	 * @param imgUri
	 * @param circleImageView
	 * @param options
	 */

	public static void setUniversalImage(Context context, String imgUri, final CircleImageView circleImageView, DisplayImageOptions options){

		// A null URI becomes "" so that concatenation yields just the suffix rather than
		// "null0_80x80_p.png". For example, "avatar/12/" becomes "avatar/12/0_80x80_p.png".
		String imgurl = imgUri == null ? "" : imgUri;

		imgUri =imgurl + "0_80x80_p.png";

		// The lookup uses the suffixed key, matching the key that onLoadingComplete later stores.
		Bitmap bitmap = mMemoryCache.get(imgUri);

		if(bitmap != null){
			circleImageView.setImageBitmap(bitmap);
		}else{
			// The default icon stays visible until the loader replaces it.
			circleImageView.setImageResource(R.drawable.default_icon);
			ImageLoader.getInstance().displayImage(imgUri, circleImageView, options, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					switch (failReason.getType()) {
					case IO_ERROR:
						break;
					case DECODING_ERROR:
						break;
					case NETWORK_DENIED:
						break;
					case OUT_OF_MEMORY:
						break;
					case UNKNOWN:
						break;
					}
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					if(loadedImage != null){
						mMemoryCache.put(imageUri, loadedImage);
						ImageView imageView = (ImageView)view;
						boolean firstDisplay = !displayedImages.contains(imageUri);
						if(firstDisplay){
							FadeInBitmapDisplayer.animate(imageView, 500);
							displayedImages.add(imageUri);
						}
					}
				}
			});
		}
	}

	 /**
	 * 未实现，始终返回null
	 *
	 * @param bm
	 * @return
	 */
	public static Bitmap Bitmap2Bitmap(Bitmap bm) {
		return null;
	}


	//下载图片抽取成接口
	public interface OnDownloadImgFinishListener{
		public void onDownloadFinish(Bitmap bm,String orgin_URI);
	}



	/**
	 * 从服务器下载图片
	 * @param listener 下载完成监听，当前未被调用
	 */
	public static void downloadImage(Context context,String sourceUri,
									 final CircleImageView circleImageView, DisplayImageOptions options,
									 final OnDownloadImgFinishListener listener){
		// This method has no null guard, so a null sourceUri becomes "null0_80x80_p.png".
		sourceUri = sourceUri+"0_80x80_p.png";
		Bitmap bitmap = mMemoryCache.get(sourceUri);
		if(bitmap != null){
			circleImageView.setImageBitmap(bitmap);
		}else{
			circleImageView.setImageResource(R.drawable.default_icon);

			ImageLoader.getInstance().displayImage(sourceUri, circleImageView, options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					switch (failReason.getType()) {
						case IO_ERROR:
							break;
						case DECODING_ERROR:
							break;
						case NETWORK_DENIED:
							break;
						case OUT_OF_MEMORY:
							break;
						case UNKNOWN:
							break;
					}
				}

				// On success this only sets the view's background to the default icon. The loaded
				// bitmap is not cached here, so later calls miss the cache again.
				@Override
				public void  onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					((ImageView)view).setBackgroundResource(R.drawable.default_icon);
				}
			});
		}
	}

	/**
	 * 从服务器下载图片
	 * @param listener 下载完成监听，当前未被调用
	 */
	public static void downloadImages(final Context context, String sourceUri,
									  final ImageView imageView, DisplayImageOptions options,
									  final OnDownloadImgFinishListener listener){

		// The suffixed URI is used both as the cache key and as the address to load.
		sourceUri = sourceUri+"0_80x80_p.png";

		Bitmap bitmap = mMemoryCache.get(sourceUri);

		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		}else{
			imageView.setImageResource(R.drawable.default_icon);

			ImageLoader.getInstance().displayImage(sourceUri, imageView, options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					switch (failReason.getType()) {
						case IO_ERROR:
							break;
						case DECODING_ERROR:
							break;
						case NETWORK_DENIED:
							break;
						case OUT_OF_MEMORY:
							break;
						case UNKNOWN:
							break;
					}
				}

				// On success the bitmap is written to a file, the path goes into the shared
				// fileName, and the file is decoded and shown. The bitmap is not cached, so the
				// next call loads it again.
				@Override
				public void  onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					//存储图片到本地
					fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);

					//从本地文件解码图片
					Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);
					// If decoding fails, the view keeps whatever ImageLoader already put in it.
					if(bitMap !=null){
						imageView.setImageBitmap(bitMap);
					}
				}
			});
		}
	}


	/**
	 * 发送图片时Bitmap存储到本地并显示
	 */
	public static void setUniversalImages(final Context context, String imgUri, final ImageButton imageButton, DisplayImageOptions options){



		String imgurl =imgUri == null ? "" : imgUri;

		imgUri =imgurl +"0_80x80_p.png";

		Bitmap bitmap = mMemoryCache.get(imgUri);
		if(bitmap != null){
			imageButton.setImageBitmap(bitmap);
		}else{

			// The one-element array lets the load listener record the saved path for the click
			// listener to read later. It stays null until a first-display save completes.
			final String[] savedFileName = new String[1];
			ImageLoader.getInstance().displayImage(imgUri, imageButton, options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					switch (failReason.getType()) {

						case IO_ERROR:
							break;

						case DECODING_ERROR:
							break;

						case NETWORK_DENIED:
							break;

						case OUT_OF_MEMORY:
							break;

						case UNKNOWN:
							break;
					}
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					if(loadedImage != null){
						mMemoryCache.put(imageUri, loadedImage);
						// Saving and redisplay happen only for URIs not yet in displayedImages.
						// This method never adds to that list, so only the other overloads mark a
						// URI as already shown.
						boolean firstDisplay = !displayedImages.contains(imageUri);

						if(firstDisplay){
							//存储图片到本地
							fileName = FileUtils.getInstance(context).saveImageForMobile(loadedImage);
							savedFileName[0] = fileName;


							//从本地文件解码图片
							Bitmap bitMap = BitMapUtils.decodeBitmap(fileName);


							if(bitMap !=null){
								int width =  bitMap.getWidth();
								int height= bitMap.getHeight();

								// Logs the decoded file's dimensions next to those of the loaded
								// bitmap, so any size change from the save and decode round trip
								// is visible.
								Log.e(tag,"width==" + width +"height===" + height +"loadImagesw==" + loadedImage.getWidth() + "loadImageH=="+ loadedImage.getHeight() );
								imageButton.setImageBitmap(bitMap);
							}
						}
					}
				}
			});
			//跳到下一个显示大图的界面
			imageButton.setOnClickListener(new View.OnClickListener() {
				// The click listener is attached only on a cache miss; a cache hit leaves the
				// button's listener as it was.
				@Override
				public void onClick(View view) {
					// The trace engine's enter and exit calls bracket the click handling.
					NBSEventTraceEngine.onClickEventEnter(view, this);
					// Passes null if the load has not finished, or if this URI had already been
					// displayed so nothing was saved.
					ChatPubMethod.getInstance(context).jumpNextViewShowPic(savedFileName[0]);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}



	/**
	 * 获取内存中图片
	 * @return
	 */
	public static Bitmap getBitmapFromMemCache(String url){
		// Callers must pass the suffixed URI for images loaded by the variants that append
		// "0_80x80_p.png".
		return mMemoryCache.get(url);
	}
}
