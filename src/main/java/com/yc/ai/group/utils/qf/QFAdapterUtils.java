/*
 * Fills one row of the group-send history for text, picture or voice messages. A single shared
 * instance keeps the Context from the first getInstance call and uses it for emoji conversion,
 * opening the picture viewer and loading images. Every show method sets the visibility of all
 * three content views (voice bubble, image and text) because the ViewHolder is recycled across
 * message types.
 */
package com.yc.ai.group.utils.qf;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.net.HttpDownloadFile;
import com.yc.ai.group.adapter.QFAdapterEX;
import com.yc.ai.group.model.QF_MessageModel;
import com.yc.ai.group.utils.BitMapUtils;
import com.yc.ai.group.utils.chat.ChatPubMethod;

import java.io.File;

/**
 * 群发记录一行的内容：文字（含表情）、图片、语音
 */
public class QFAdapterUtils {

	/**
	 * Created lazily on the first call and never replaced, so later Context arguments are ignored.
	 */
	private static QFAdapterUtils instance;
	private Context context;

	private QFAdapterUtils(Context context) {
		this.context = context;
	}

	public static QFAdapterUtils getInstance(Context context) {
		if (instance == null) {
			instance = new QFAdapterUtils(context);
		}
		return instance;
	}

	/**
	 * 文字消息：逗号分隔的每段分别换成带表情的文字
	 */
	public void showTextMsg(QFAdapterEX.ViewHolder holder, QF_MessageModel item) {
		holder.message_voice_right.setVisibility(View.GONE);
		holder.iv_content.setVisibility(View.GONE);
		holder.tv_qz_group_content.setVisibility(View.VISIBLE);
		// Clears the text first because the pieces below are appended; without this a recycled row
		// would keep the previous message's text.
		holder.tv_qz_group_content.setText("");
		String data = item.getData();
		if (TextUtils.isEmpty(data)) {
			holder.tv_qz_group_content.setVisibility(View.GONE);
			return;
		}
		// Splitting on commas drops the commas themselves. Each piece is converted to emoji spans
		// on its own, and the pieces are joined with nothing between them.
		for (String part : data.split(",")) {
			SpannableString expression = FaceConversionUtil.getInstace().getExpressionString(context, part);
			holder.tv_qz_group_content.append(expression);
		}
	}

	/**
	 * 图片消息：优先显示本机的原图，没有时取服务器的缩略图（data 为 "url#宽/高"）
	 */
	public void showPicMsg(QFAdapterEX.ViewHolder holder, QF_MessageModel item) {
		holder.message_voice_right.setVisibility(View.GONE);
		holder.iv_content.setVisibility(View.VISIBLE);
		holder.tv_qz_group_content.setVisibility(View.GONE);
		// Clears any click listener left by a recycled row; one is set again only when a local
		// file exists.
		holder.iv_content.setOnClickListener(null);
		final String localUrl = item.getLocalUrl();
		if (!TextUtils.isEmpty(localUrl)) {
			Bitmap bitMap = BitMapUtils.decodeBitmap(localUrl);
			if (bitMap != null) {
				holder.iv_content.setImageBitmap(bitMap);
			}
			holder.iv_content.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					ChatPubMethod.getInstance(context).jumpNextViewShowPic(localUrl);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else if (!TextUtils.isEmpty(item.getData())) {
			String[] urls = item.getData().split("#");
			if (urls.length > 1) {
				ChatPubMethod.getInstance(context).loadImageToService(
						urls[0] + 0 + "_" + 80 + "x" + 80 + "_" + 'p' + ".png", holder.iv_content);
			}
		}
	}

	/**
	 * 语音消息：data 为 "url#秒数"，点击时本机有文件直接播放，没有先下载
	 */
	public void showVoiceMsg(QFAdapterEX.ViewHolder holder, QF_MessageModel item) {
		holder.iv_content.setVisibility(View.GONE);
		holder.tv_qz_group_content.setVisibility(View.GONE);
		String sing = item.getData();
		if (TextUtils.isEmpty(sing)) {
			holder.message_voice_right.setVisibility(View.GONE);
			return;
		}
		holder.message_voice_right.setVisibility(View.VISIBLE);
		// voices[0] is the remote URL, used only for downloading. Playback always goes through the
		// local path.
		String[] voices = sing.split("#");
		final String voice = voices[0];
		final String localUrl = item.getLocalUrl();
		if (voices.length > 1) {
			// Shows the seconds with two apostrophes, for example "12#" parts give 12''. If there
			// is no "#" part, the duration text keeps its previous value.
			holder.tv_voice_times.setText(voices[1] + "''");
		}
		holder.message_voice_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Plays the local file if it already exists. Otherwise it downloads into that same
				// path and plays it from the path the callback returns. An empty local path does
				// nothing on click.
				if (!TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
					AudioPlayerHandler.getInstance().startPlay(localUrl);
				} else if (!TextUtils.isEmpty(localUrl)) {
					HttpDownloadFile.downloadFile(voice, localUrl, new HttpDownloadFile.onDownLoadResult() {
						public void onSucceed(String path) {
							AudioPlayerHandler.getInstance().startPlay(path);
						}

						public void onFail(String strMsg) {
						}
					});
				}
				// The trace enter and exit calls bracket the whole handler, so the exit runs even
				// when the click does nothing.
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
}
