/*
 * Caches one UserEntity as JSON in a file under the app's cache directory. writeUserInfo
 * serializes it with Gson through NBSGsonInstrumentation and overwrites the file, and readUserInfo
 * reads the whole file back and parses it. I/O failures are printed, not thrown, so a failed read
 * returns null and a failed write is silent.
 */
package com.yc.ai.start.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.yc.ai.start.bean.UserEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 读取、写入UserInfo信息至本地
 * 
 */
public class UserInfoCacheManager {

	private static final String tag = "UserInfoCacheManager";
	// 缓存文件名称
	public static String FILE_NAME = "user_info";

	/**
	 * 读取缓存文件中的用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserEntity readUserInfo(Context context) {

		File cacheDir = context.getCacheDir();
		File dataFile = new File(cacheDir, FILE_NAME);

		// A missing cache file gives null, the same result as a failed read.
		if (dataFile.exists() == false) {
			return null;
		}
		FileReader reader = null;
		try {
			StringBuffer stringBuffer = new StringBuffer();
			char[] buf = new char[1024];
			int len = 0;
			reader = new FileReader(dataFile);

			do {
				// Reads up to 1024 chars per pass until read returns -1 at end of file; e.g. a
				// 2500-char file takes three passes of 1024, 1024 and 452.
				len = reader.read(buf, 0, buf.length);
				if (len <= 0) {
					break;
				}
				stringBuffer.append(buf, 0, len);
			} while (true);

			Gson gson = new Gson();
			UserEntity userInfo = NBSGsonInstrumentation.fromJson(gson, stringBuffer.toString(),
					UserEntity.class);

			return userInfo;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return null;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param userInfo
	 */
	public static void writeUserInfo(Context context, UserEntity userInfo) {
		if (userInfo == null || context == null) {
			return;
		}
		Gson gson=new Gson();
		String userStr = NBSGsonInstrumentation.toJson(gson, userInfo);
		File cacheDir = context.getCacheDir();
		File dataFile = new File(cacheDir, FILE_NAME);

		FileWriter writer = null;
		try {
			// Passing false truncates the file, so each write replaces the previous user rather
			// than appending.
			writer = new FileWriter(dataFile, false);
			writer.write(userStr);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
