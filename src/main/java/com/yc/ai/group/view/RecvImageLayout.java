/*
 * Renders a received picture message inside a chat row. getView inflates the row and fills a
 * holder with its image view and progress view, and showRecvToView draws into that holder, so
 * getView must run first. The message data is split on '#' and its first field is taken as the
 * remote address. A non-empty local path takes priority: the file is decoded, framed with a
 * background bitmap and given a click that opens the picture viewer. Otherwise an http address is
 * handed to ChatPubMethod to load, and anything else shows a placeholder picture.
 */
package com.yc.ai.group.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.utils.BitMapUtils;
import com.yc.ai.group.utils.ImgClippingUtils;
import com.yc.ai.group.utils.chat.ChatPubMethod;

@SuppressLint("NewApi")
public class RecvImageLayout extends LinearLayout{
	
	private static final String tag = "RecvImageLayout";
	private RecvImageHolder holder;
	/**
	 * Built only by the one-argument constructor; the two- and three-argument constructors leave
	 * it null.
	 */
	private DisplayImageOptions options;
	/**
	 * Holds the value returned by loadImageToService for the last remote load; it starts empty and
	 * is not reset on the local or placeholder paths.
	 */
	String fileName = "";

	public RecvImageLayout(Context context) {
		super(context);
		initOptions();
	}
	
	public RecvImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecvImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Every failure and loading state shows default_icon, and resetViewBeforeLoading clears the
	 * view first. RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 picture
	 * needs about 2 MB rather than 4 MB. IN_SAMPLE_INT shrinks the picture by whole-number factors
	 * while it is decoded.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_icon) /*设置图片Uri为空或是错误的时候显示的图片*/
		.showImageOnFail(R.drawable.default_icon) /*设置图片加载/解码过程中错误时候显示的图片*/
		.showImageOnLoading(R.drawable.default_icon) /*设置图片在下载期间显示的图片*/
		.resetViewBeforeLoading(true)
		.cacheInMemory(true) /*设置下载的图片是否缓存在内存中*/
		.cacheOnDisk(true) /*设置下载的图片是否缓存在SD卡中*/
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build(); 
	}
	/**
	 * Each call inflates a new row without a parent and replaces the holder, so later show calls
	 * draw into the most recently inflated row.
	 */
	public View getView(Context context){
		View v = inflate(context, R.layout.chat_recv_img, null);
		holder = new RecvImageHolder();
		holder.message_image = (ImageView) v.findViewById(R.id.message_image);
		holder.pb = v.findViewById(R.id.pb);
		return v;
		
	}
	
	public void showRecvToView(final ChatModel model,final Context context) {
		
		final String data = model.getData();
		// Null data throws here. Data "A#B" gives url "A", and empty data gives an empty url,
		// which falls through to the placeholder.
		String[] split_data = data.split("#");
		final String url = split_data[0];
		Log.e(tag, "url====" + url);
		String localUrl = model.getLocalUrl();
		
		// A local path wins even when the remote field is an http address.
		if (!TextUtils.isEmpty(localUrl)) {
			// a row drawn again may still be loading another message's picture: that load is dropped
			ImageLoader.getInstance().cancelDisplayTask(holder.message_image);
			Bitmap bitMap = BitMapUtils.decodeBitmap(localUrl);
			// When decoding yields null, no picture is set, so the view keeps what it showed
			// before.
			if (bitMap != null) {
				// The same background bitmap frames the picture twice: first for the rounded
				// corners, then for the shaded result that is displayed.
				Bitmap bitmap_bg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.recv_img_bg);
				Bitmap bp = ImgClippingUtils.getInstance(context).getRoundCornerImage(bitmap_bg, bitMap);
				Bitmap bitmap = ImgClippingUtils.getInstance(context).getShardImage(bitmap_bg, bp);
				if (bitmap != null) {
					holder.message_image.setImageBitmap(bitmap);
				}
				
			}
			// Only this branch sets a click listener; the other two branches leave whatever
			// listener the view already had.
			holder.message_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					// The viewer gets the remote address, not the local path.
					ChatPubMethod.getInstance(context).jumpNextViewShowPic(url);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
		}else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
			
			fileName = ChatPubMethod.getInstance(getContext()).loadImageToService(model, url, holder.message_image, holder.pb);
			
		}else {
			// Used when there is no local path and no http address.
			holder.message_image.setImageResource(R.drawable.tt_default_album_grid_image);
		}
	}
	
	class RecvImageHolder{
		private ImageView message_image;
		private View pb;
	}

}
