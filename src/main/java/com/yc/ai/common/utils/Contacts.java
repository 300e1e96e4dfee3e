/*
 * Holds the external-storage path for topic audio files and creates that folder in the static
 * initializer, the first time the class is used.
 */
package com.yc.ai.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Contacts {

	/** 话题语音的本地目录 */
	public static final String TOPIC_AUDIO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/yc/topic/audio/";

	static {
		new File(TOPIC_AUDIO_DIR).mkdirs();
	}
}
