/*
 * Stores chat images under an app-specific yc/image directory. getInstance keeps one instance
 * bound to the application context, getLocalImagePath resolves the directory and creates it if
 * needed, and saveImageForMobile writes a bitmap there as a JPEG with a unique name.
 */
package com.yc.ai.group.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 聊天图片的本地存储
 */
public class FileUtils {

	private static FileUtils instance;
	private Context context;

	private FileUtils(Context context) {
		// Keeps the application context rather than the one passed in, so the singleton does not
		// hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	public static FileUtils getInstance(Context context) {
		if (instance == null) {
			instance = new FileUtils(context);
		}
		return instance;
	}

	/**
	 * 本地图片目录（以 / 结尾），不存在时创建
	 */
	public String getLocalImagePath() {
		File root = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, so internal storage
		// is used instead.
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, "yc/image");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * 把图片以 jpg 存到本地图片目录
	 *
	 * @return 保存后的文件完整路径，失败时为 null
	 */
	public String saveImageForMobile(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// A random UUID name keeps saves from overwriting each other.
		File file = new File(getLocalImagePath() + UUID.randomUUID().toString() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 80 of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing in finally releases the stream on both the success path and the failure
			// path.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
