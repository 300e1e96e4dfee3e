package com.yc.ai.group.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.utils.BitMapUtils;
import com.yc.ai.group.utils.ImgClippingUtils;
import com.yc.ai.group.utils.chat.ChatPubMethod;
import com.yc.ai.group.utils.chat.UpLoadFileToService;

public class SendPicLayout extends LinearLayout {

	private static final String tag = "SendPicLayout";
	/**
	 * Shared instance, kept with the context passed on the first getInstance call.
	 */
	private static SendPicLayout instance;
	/**
	 * Views of the row last inflated by getView; the display methods draw into this holder.
	 */
	private PicHolder holder;

	public static SendPicLayout getInstance(Context context) {
		if (instance == null) {
			instance = new SendPicLayout(context);
		}
		return instance;
	}

	public SendPicLayout(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public SendPicLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public View getView(Context context) {

		View v = inflate(context, R.layout.chat_sendpic, null);
		holder = new PicHolder();
		holder.ib_pic = (ImageButton) v.findViewById(R.id.iv_send_img);
		return v;
	}

	class PicHolder {
		ImageButton ib_pic;
	}

	/**
	 * 显示图片信息内容
	 */
	public void showContentToView(final ChatModel model, GroupChatAdapter.Holder holders,
			Context context, int position) {
		String content = model.data;
		// E.g. "img.jpg#640/480" gives url "img.jpg"; content with no '#' gives a one-element
		// array holding the whole string.
		final String[] datas = content.split("#");
		final String url = datas[0];// http 图片url
		Log.d(tag, "content = " + content + ",eventtype = " + model.getEvent());
		if (datas.length > 2) {
			String[] picmsg = datas[1].split("/");
			String w = picmsg[0];
			String h = picmsg[1];
		}
		String localUrl = model.getLocalUrl();
		Log.e(tag, "localUrl===" + localUrl);
		if (!TextUtils.isEmpty(localUrl)) {
			// a row drawn again may still be loading another message's picture: that load is dropped
			ImageLoader.getInstance().cancelDisplayTask(holder.ib_pic);
			// The local file is decoded, then passed through getRoundCornerImage and getShardImage
			// together with the send_img_bg bitmap. The result is set only when the decode and the
			// last step both return a bitmap.
			Bitmap bitMap = BitMapUtils.decodeBitmap(localUrl);
			if (bitMap != null) {
				Bitmap bitmap_bg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
						R.drawable.send_img_bg);
				Bitmap bp = ImgClippingUtils.getInstance(context).getRoundCornerImage(
						bitmap_bg, bitMap);
				Bitmap bitmap = ImgClippingUtils.getInstance(context).getShardImage(bitmap_bg,
						bp);
				if (bitmap != null) {
					holder.ib_pic.setImageBitmap(bitmap);
				}
			}
			holder.ib_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// The tap opens the viewer with the first data field, not with the local path
					// that was drawn.
					ChatPubMethod.getInstance(context).jumpNextViewShowPic(url);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			Log.d("tag", "图片url=======" + url);
			if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
				ChatPubMethod.getInstance(context).loadImageToService(model, url, holder.ib_pic);
			} else {
				holder.ib_pic.setImageResource(R.drawable.tt_default_album_grid_image);
			}
		}

	}

	/**
	 * 显示私聊图片信息内容
	 */
	public void showContentToView(final ChatModel model, PrivateChatAdapter.PrivateChatHolder holders,
			Context context, int position) {
		String content = model.data;
		Log.e(tag, content + "内容");
		final String[] datas = content.split("#");
		final String url = datas[0];// http 图片url

		// Here the width/height field is split whenever there are at least two fields, where the
		// group version waits for three.
		if (datas.length > 1) {
			String[] picmsg = datas[1].split("/");
			String w = picmsg[0];
			String h = picmsg[1];
		}
		String localUrl = model.getLocalUrl();
		Log.e(tag, "localUrls====" + localUrl);
		if (!TextUtils.isEmpty(localUrl)) {
			// a row drawn again may still be loading another message's picture: that load is dropped
			ImageLoader.getInstance().cancelDisplayTask(holder.ib_pic);
			Bitmap bitMap = BitMapUtils.decodeBitmap(localUrl);
			Log.e(tag, localUrl + "localUrl");
			if (bitMap != null) {
				Bitmap bitmap_bg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
						R.drawable.send_img_bg);
				Bitmap bp = ImgClippingUtils.getInstance(context).getRoundCornerImage(
						bitmap_bg, bitMap);
				Bitmap bitmap = ImgClippingUtils.getInstance(context).getShardImage(bitmap_bg,
						bp);
				holder.ib_pic.setImageBitmap(bitmap);
			}
			holder.ib_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					ChatPubMethod.getInstance(context).jumpNextViewShowPic(url);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
				// Unlike the group version, this load call receives only the address and the view,
				// not the model.
				ChatPubMethod.getInstance(context).loadImageToService(url,
						holder.ib_pic);
			} else {
				holder.ib_pic.setImageResource(R.drawable.tt_default_album_grid_image);
			}
		}

	}

	/**
	 * 发送信息
	 */
	public void sendContentToSocket(ChatModel model, GroupChatAdapter.Holder holder,
			Context context, int position) {
		// Expects data shaped like "path#w/h"; for "img.jpg#640/480" the upload receives w "640",
		// h "480" and url "img.jpg". Width and height are passed on as strings, unparsed.
		String[] datas = model.data.split("#");
		final String url = datas[0];// http 图片url
		String[] picmsg = datas[1].split("/");
		String w = picmsg[0];
		String h = picmsg[1];
		LogUtils.e(tag, "sendContentToSocket");
		UpLoadFileToService.getInstance(context).upLoadImg(w, h, url, model, position, holder);
	}

	/**
	 * 发送信息
	 */
	public void sendContentToSocket(ChatModel model, PrivateChatAdapter.PrivateChatHolder holder,
			Context context, int position) {
		// Same split and upload as the group overload, with the private-chat holder passed to
		// upLoadImg.
		String[] datas = model.data.split("#");
		final String url = datas[0];// http 图片url
		String[] picmsg = datas[1].split("/");
		String w = picmsg[0];
		String h = picmsg[1];
		UpLoadFileToService.getInstance(context).upLoadImg(w, h, url, model, position, holder);
	}
}
