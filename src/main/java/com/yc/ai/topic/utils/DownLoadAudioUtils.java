/*
 * Plays a list item's voice clip once it has been fetched. Each download overload takes the remote
 * address from its entity type: getSingPath for QuestionEntity, getSing for the others. It hands
 * that address to downloadAndPlay, which asks AudioUtils.fetch to save the clip at localUrl. The
 * fetch callback stops the shared AudioPlayerHandler player if it is playing, then plays the local
 * file through PlayAudioUtils with the row's voice icon.
 */
package com.yc.ai.topic.utils;

import android.widget.ImageView;

import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.topic.entity.EssenceEntity;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotterEntity;

/**
 * 列表中点语音时本地还没有文件：先下载到 localUrl，下载完成后用该条目的语音图标播放
 */
public class DownLoadAudioUtils {

	public static void download(HotStockEntity stock, String localUrl, ImageView voiceImgImg) {
		downloadAndPlay(stock.getSing(), localUrl, voiceImgImg);
	}

	public static void download(EssenceEntity stock, String localUrl, ImageView voiceImgImg) {
		downloadAndPlay(stock.getSing(), localUrl, voiceImgImg);
	}

	public static void download(HotterEntity stock, String localUrl, ImageView voiceImgImg) {
		downloadAndPlay(stock.getSing(), localUrl, voiceImgImg);
	}

	public static void download(QuestionEntity stock, String localUrl, ImageView voiceImgImg) {
		downloadAndPlay(stock.getSingPath(), localUrl, voiceImgImg);
	}

	public static void download(TopicEntity stock, String localUrl, ImageView voiceImgImg) {
		downloadAndPlay(stock.getSing(), localUrl, voiceImgImg);
	}

	public static void download(SCResult stock, String localUrl, ImageView voiceImgImg) {
		downloadAndPlay(stock.getSing(), localUrl, voiceImgImg);
	}

	/**
	 * localUrl and voiceImgImg are final because the anonymous Runnable reads them, and the
	 * callback plays from the same localUrl it passed to fetch.
	 */
	private static void downloadAndPlay(String url, final String localUrl, final ImageView voiceImgImg) {
		AudioUtils.fetch(url, localUrl, new Runnable() {
			@Override
			public void run() {
				// 正在播放的语音先停下，它的图标随之停止动画
				if (AudioPlayerHandler.getInstance().isPlaying()) {
					AudioPlayerHandler.getInstance().stopPlayer();
				}
				PlayAudioUtils.playAudio(voiceImgImg, localUrl);
			}
		});
	}
}
