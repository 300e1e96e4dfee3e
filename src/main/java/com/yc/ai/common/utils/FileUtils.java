/*
 * Builds file paths under a "yc" folder on external storage, with image, voice and db subfolders
 * that getDir creates on demand. getDBPath falls back to the app's own database path when external
 * storage isn't mounted. The image and voice methods don't check mount state.
 */
package com.yc.ai.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地文件路径：SD卡上的 yc/ 目录下分图片、语音、数据库
 */
public class FileUtils {

	private static final String ROOT_DIR = "yc";

	/**
	 * SD卡是否可用
	 */
	public static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 图片文件的完整路径
	 */
	public static String genImageFilePath(String fileName) {
		return new File(getDir("image"), fileName).getAbsolutePath();
	}

	/**
	 * 语音文件的完整路径
	 */
	public static String genVoiceFilePath(String fileName) {
		return new File(getDir("voice"), fileName).getAbsolutePath();
	}

	/**
	 * 数据库文件路径：有SD卡时放在SD卡上(卸载后保留)，没有时用应用自己的数据库目录
	 */
	public static String getDBPath(Context context, String dbName) {
		if (isSdCardExist()) {
			return new File(getDir("db"), dbName).getAbsolutePath();
		}
		return context.getDatabasePath(dbName).getAbsolutePath();
	}

	private static File getDir(String name) {
		// Each call checks for the folder and creates it when missing, so returned paths point
		// into an existing folder whenever creation succeeds.
		File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT_DIR), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
