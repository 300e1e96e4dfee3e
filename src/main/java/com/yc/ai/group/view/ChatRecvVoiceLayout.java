/*
 * Builds the received-voice bubble and plays its audio when tapped. getView must run first,
 * because it inflates the layout and sets the two view fields that showVoiceContent uses. A tap
 * downloads the file into the local voice folder when it is missing, plays it, and a second tap on
 * the clip that is already playing stops it.
 */
package com.yc.ai.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.net.HttpDownloadFile;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.group.model.ChatModel;

import java.io.File;

/**
 * 收到的语音消息：显示时长，点击下载（本地没有时）并播放，再次点击正在播放的语音则停止
 */
public class ChatRecvVoiceLayout extends LinearLayout {

	private RelativeLayout messageVoice;
	private TextView tv_timer;

	public ChatRecvVoiceLayout(Context context) {
		super(context);
	}

	/**
	 * The inflated view is returned but not added to this layout; the caller places it. The model
	 * argument is not read here.
	 */
	public View getView(Context context, ChatModel model) {
		View v = View.inflate(context, R.layout.chat_recv_voice, null);
		messageVoice = (RelativeLayout) v.findViewById(R.id.message_voice_left);
		tv_timer = (TextView) v.findViewById(R.id.tv_timer);
		return v;
	}

	/**
	 * data 形如 "url#秒数"
	 */
	public void showVoiceContent(final ChatModel model, Context context) {
		String data = model.getData();
		if (TextUtils.isEmpty(data)) {
			return;
		}
		// The first part is the remote URL and the second part is the length in seconds. If there
		// is no "#", the timer text is left as it was and the whole string is used as the URL.
		String[] datas = data.split("#");
		if (datas.length > 1) {
			tv_timer.setText(datas[1] + "''");
		}
		final String url = datas[0];
		messageVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				playVoice(url);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	private void playVoice(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The local file is named after the last URL path segment, so "a/b/abc.spx" is stored as
		// genVoiceFilePath("abc.spx"). Two URLs that end in the same name share one file.
		String localName = url.substring(url.lastIndexOf("/") + 1);
		final String localPath = FileUtils.genVoiceFilePath(localName);
		String currentPlayPath = AudioPlayerHandler.getInstance().getCurrentPlayPath();
		// Stops any playback first. If the clip that was playing is this one, it returns, so the
		// tap works as stop. A different clip goes on to be played.
		if (currentPlayPath != null && AudioPlayerHandler.getInstance().isPlaying()) {
			AudioPlayerHandler.getInstance().stopPlayer();
			if (currentPlayPath.equals(localPath)) {
				return;
			}
		}
		File voiceFile = new File(localPath);
		if (voiceFile.exists()) {
			AudioPlayerHandler.getInstance().startPlay(localPath);
		} else {
			HttpDownloadFile.downloadFile(url, localPath, new HttpDownloadFile.onDownLoadResult() {
				@Override
				public void onSucceed(String fileName) {
					// Plays the path reported by the download, which is the localPath given above.
					AudioPlayerHandler.getInstance().startPlay(fileName);
				}

				@Override
				public void onFail(String errorMessag) {
				}
			});
		}
	}
}
