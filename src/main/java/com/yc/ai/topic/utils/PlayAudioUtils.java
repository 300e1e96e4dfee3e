/*
 * Plays a voice clip for a list item and animates the ImageView's background while it plays. Each
 * initPlayAudio overload takes the entity's server path, keeps only the part after the last "/",
 * and turns it into a local file path with FileUtils.genVoiceFilePath. If that file is absent, the
 * entity goes to DownLoadAudioUtils.download; otherwise playback goes to playAudio. Before
 * playAudio runs, anything the shared AudioPlayerHandler singleton is playing is stopped, so
 * tapping the clip that is already playing just stops it. playAudio sets the stop listener, then
 * on a worker thread waits 700 ms, starts playback and posts the animation start through the
 * static mHandler.
 */
package com.yc.ai.topic.utils;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.topic.entity.EssenceEntity;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotterEntity;

import java.io.File;

public class PlayAudioUtils {
	
	private static final String tag = "PlayAudioUtils";
	
	/**
	 * mHandler handles no messages and is used only to post Runnables. They run on the looper of
	 * the thread that first initializes this class.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	public static void initPlayAudio(final HotStockEntity stock,
			final ImageView voiceImgImg) {

		stock.getLocalAudioUrl();

		String ServerUrl = stock.getSing();
		String voiceLocalAddress = ServerUrl.substring(ServerUrl
				.lastIndexOf("/") + 1);

		final String localUrl = FileUtils.genVoiceFilePath(voiceLocalAddress);

		// 先判断是否有了文件
		File voiceFile = new File(localUrl);

		// The path is read before anything is stopped, so it still names the clip that was
		// playing.
		String currentPlayPath = AudioPlayerHandler.getInstance()
				.getCurrentPlayPath();

		// 判断文件是否存在
		if (!voiceFile.exists()) {

			LogUtils.i(tag, "if  播放路径：" + localUrl);

			// Nothing is played on this branch. download receives the entity, the target path and
			// the view.
			DownLoadAudioUtils.download(stock, localUrl, voiceImgImg);

		} else {

			// Both checks must hold before the current clip is stopped, so a player with no
			// current path is left alone.
			if (currentPlayPath != null
					&& AudioPlayerHandler.getInstance().isPlaying()) {
				LogUtils.i(tag, "isPlaying");
				AudioPlayerHandler.getInstance().stopPlayer();

				// If the stopped clip is this same file, returning leaves it stopped, so a second
				// tap toggles playback off. A different file falls through and starts.
				if (currentPlayPath.equals(localUrl)) {
					return;
				}

			}
			LogUtils.i(tag, "else 播放路径：" + localUrl);
			playAudio(voiceImgImg, localUrl);
		}

	}
	
	public static void initPlayAudio(final SCResult stock,
			final ImageView voiceImgImg) {

		stock.getLocalUrl();

		String ServerUrl = stock.getSing();
		String voiceLocalAddress = ServerUrl.substring(ServerUrl
				.lastIndexOf("/") + 1);

		final String localUrl = FileUtils.genVoiceFilePath(voiceLocalAddress);

		String currentPlayPath = AudioPlayerHandler.getInstance()
				.getCurrentPlayPath();

		// 先判断是否有了文件
		File voiceFile = new File(localUrl);

		// 判断文件是否存在
		if (!voiceFile.exists()) {

			LogUtils.i(tag, "if  播放路径：" + localUrl);

			DownLoadAudioUtils.download(stock, localUrl, voiceImgImg);

		} else {

			if (currentPlayPath != null
					&& AudioPlayerHandler.getInstance().isPlaying()) {
				LogUtils.i(tag, "isPlaying");
				AudioPlayerHandler.getInstance().stopPlayer();

				if (currentPlayPath.equals(localUrl)) {
					return;
				}

			}
			LogUtils.i(tag, "else 播放路径：" + localUrl);
			playAudio(voiceImgImg, localUrl);
		}
	}

	public static void initPlayAudio(final TopicEntity stock,
			final ImageView voiceImgImg) {

		stock.getLocalAudioUrl();

		String ServerUrl = stock.getSing();
		String voiceLocalAddress = ServerUrl.substring(ServerUrl
				.lastIndexOf("/") + 1);

		final String localUrl = FileUtils.genVoiceFilePath(voiceLocalAddress);

		String currentPlayPath = AudioPlayerHandler.getInstance()
				.getCurrentPlayPath();

		// 先判断是否有了文件
		File voiceFile = new File(localUrl);

		// 判断文件是否存在
		if (!voiceFile.exists()) {
			LogUtils.i(tag, "if  播放路径：" + localUrl);
			DownLoadAudioUtils.download(stock, localUrl, voiceImgImg);

		} else {
			if (currentPlayPath != null
					&& AudioPlayerHandler.getInstance().isPlaying()) {
				LogUtils.i(tag, "isPlaying");
				AudioPlayerHandler.getInstance().stopPlayer();

				if (currentPlayPath.equals(localUrl)) {
					return;
				}

			}
			LogUtils.i(tag, "else 播放路径：" + localUrl);
			playAudio(voiceImgImg, localUrl);
		}
	}

	public static void initPlayAudio(final QuestionEntity stock,
			final ImageView voiceImgImg) {

		stock.getLocalAudioUrl();

		// This overload reads the server path from getSingPath rather than getSing.
		String ServerUrl = stock.getSingPath();
		String voiceLocalAddress = ServerUrl.substring(ServerUrl
				.lastIndexOf("/") + 1);

		final String localUrl = FileUtils.genVoiceFilePath(voiceLocalAddress);

		String currentPlayPath = AudioPlayerHandler.getInstance()
				.getCurrentPlayPath();

		// 先判断是否有了文件
		File voiceFile = new File(localUrl);

		// 判断文件是否存在
		if (!voiceFile.exists()) {
			LogUtils.i(tag, "if  播放路径：" + localUrl);
			DownLoadAudioUtils.download(stock, localUrl, voiceImgImg);
		} else {
			if (currentPlayPath != null
					&& AudioPlayerHandler.getInstance().isPlaying()) {
				LogUtils.i(tag, "isPlaying");
				// Only this overload stops the view's animation directly before stopping the
				// player. The cast requires the background to be an AnimationDrawable.
				AnimationDrawable animationDrawable = (AnimationDrawable) voiceImgImg
						.getBackground();
				animationDrawable.stop();
				AudioPlayerHandler.getInstance().stopPlayer();
				if (currentPlayPath.equals(localUrl)) {
					return;
				}
			}
			LogUtils.i(tag, "else 播放路径：" + localUrl);
			playAudio(voiceImgImg, localUrl);
		}

	}

	public static void initPlayAudio(final EssenceEntity stock,
			final ImageView voiceImgImg) {

		stock.getLocalAudioUrl();

		String ServerUrl = stock.getSing();
		String voiceLocalAddress = ServerUrl.substring(ServerUrl
				.lastIndexOf("/") + 1);

		final String localUrl = FileUtils.genVoiceFilePath(voiceLocalAddress);

		String currentPlayPath = AudioPlayerHandler.getInstance()
				.getCurrentPlayPath();

		// 先判断是否有了文件
		File voiceFile = new File(localUrl);

		if (!voiceFile.exists()) {
			LogUtils.i(tag, "if  播放路径：" + localUrl);
			DownLoadAudioUtils.download(stock, localUrl, voiceImgImg);
		} else {
			if (currentPlayPath != null
					&& AudioPlayerHandler.getInstance().isPlaying()) {
				LogUtils.i(tag, "isPlaying");
				AudioPlayerHandler.getInstance().stopPlayer();
				if (currentPlayPath.equals(localUrl)) {
					return;
				}
			}
			LogUtils.i(tag, "else 播放路径：" + localUrl);
			playAudio(voiceImgImg, localUrl);
		}

	}

	public static void initPlayAudio(final HotterEntity stock,
			final ImageView voiceImgImg) {
		stock.getLocalAudioUrl();

		String ServerUrl = stock.getSing();
		String voiceLocalAddress = ServerUrl.substring(ServerUrl
				.lastIndexOf("/") + 1);

		final String localUrl = FileUtils.genVoiceFilePath(voiceLocalAddress);

		String currentPlayPath = AudioPlayerHandler.getInstance()
				.getCurrentPlayPath();

		// This overload also logs the path before checking whether the file exists.
		LogUtils.i(tag, "播放路径：" + localUrl);
		// 先判断是否有了文件
		File voiceFile = new File(localUrl);

		// 判断文件是否存在
		if (!voiceFile.exists()) {
			LogUtils.i(tag, "if  播放路径：" + localUrl);
			DownLoadAudioUtils.download(stock, localUrl, voiceImgImg);
		} else {

			if (currentPlayPath != null
					&& AudioPlayerHandler.getInstance().isPlaying()) {
				LogUtils.i(tag, "isPlaying");
				AudioPlayerHandler.getInstance().stopPlayer();

				if (currentPlayPath.equals(localUrl)) {
					return;
				}

			}
			LogUtils.i(tag, "else 播放路径：" + localUrl);
			playAudio(voiceImgImg, localUrl);
		}

	}

	/**
	 * Precondition: the view's background must be an AnimationDrawable, or the cast throws
	 * ClassCastException.
	 */
	public static void playAudio(final ImageView voiceImgImg, final String localUrl) {
		final AnimationDrawable animationDrawable = (AnimationDrawable) voiceImgImg
				.getBackground();

		// On stop, the animation is halted and reset to frame 0 so the icon shows its idle image.
		// This is posted through mHandler so the view is touched on that handler's thread.
		AudioPlayerHandler.getInstance().setAudioListener(
				new AudioPlayerHandler.AudioListener() {
					@Override
					public void onStop() {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Log.d(tag, "onStop : "
										+ Thread.currentThread().getName());
								animationDrawable.stop();
								animationDrawable.selectDrawable(0);
							}
						});
					}
				});
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The 700 ms delay comes before startPlay. An interrupt only prints the stack
					// trace, and playback still starts.
					Thread.sleep(700);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// startPlay runs on this worker thread. Only the animation start is handed back to
				// mHandler.
				AudioPlayerHandler.getInstance().startPlay(localUrl);
				// start() is posted to the UI thread through mHandler.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						animationDrawable.start();
					}
				});
				super.run();
			}
		};
		thread.start();
	}

}
