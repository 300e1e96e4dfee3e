/*
 * Caches raw response text on disk, one file per kind of data and per user, in the app's cache
 * directory. Every public get/save pair passes its own fixed prefix to readCacheData or
 * writeCacheData, which append the current uid from UILApplication to build the file name, so
 * users who log in on the same device keep separate copies. A save replaces the whole file. A get
 * returns "" when no file exists or when reading fails, so callers cannot tell a missing cache
 * from an empty one. The files are the only state; to read data back, a save must have run earlier
 * under the same uid.
 */
package com.yc.ai.find.utils;

import android.content.Context;

import com.yc.ai.UILApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HotPointDataManager {
	/**
	 * 缓存热点股的文件名
	 */
	private static final String HOT_STOCK_FILE_NAME = "hot_stock_";
	/**
	 * 缓存热点问题的文件名
	 */
	private static final String HOT_QUESTION_FILE_NAME = "hot_question_";
	

	/**
	 * 缓存介绍信息内容的文件名
	 */
	private static final String INTRODUCE_INFO = "introduce_info_";
	/**
	 * 保存热门话题里精华评论数据的文件名
	 */
	private static final String ESSENCE_COMMENT = "essence_comment";
	/**
	 * 保存热门话题里最热回答数据的文件名
	 */
	private static final String HOTTER_ANSWER = "hotter_answer";
	/**
	 * 保存个人主页信息的文件名
	 */
	private static final String PERSONAL_HOMEPAGE_INFO = "personal_homepage_info";
	
	
	/**
	 * 保存热门话题主页数据的文件名
	 */
	private static final String TOPIC_MAIN = "topic_main";
	
	
	/**
	 * 保存发现模块大神列表的文件名
	 */
	private static final String FT_SUPER_MAN = "ft_super_man";
	/**
	 * Three further expert-list caches beside FT_SUPER_MAN, each stored in its own per-user file
	 * and reached through the matching get and save methods below.
	 */
	private static final String SY_SUPER_MAN = "sy_super_man";
	private static final String JD_SUPER_MAN = "jd_super_man";
	private static final String RQ_SUPER_MAN = "rq_super_man";
	/**
     * 保存热门大神的文件名
     */
    private static final String HOT_SUPERMAN_FILE_NAME = "hot_superman_";

	
	/**
	 * Each getter returns the stored text for its prefix, or "" if nothing was saved for the
	 * current uid; each setter overwrites that text completely.
	 */
	public static String getHotStockCacheData(Context mContext){
		 return readCacheData(mContext, HOT_STOCK_FILE_NAME);
	}
	
	public static void saveHotStockCacheData(Context mContext,String strResponseJason){
		writeCacheData(mContext, HOT_STOCK_FILE_NAME, strResponseJason);
	}
	
	public static String getHotQuestionCacheData(Context mContext) {
		 return readCacheData(mContext, HOT_QUESTION_FILE_NAME);
	}
	
	public static String getInduceInfo(Context context) {
		return readCacheData(context, INTRODUCE_INFO);
	}

	public static void saveInduceInfo(Context context,
			String strResponseJason) {
		writeCacheData(context, INTRODUCE_INFO, strResponseJason);
	}

	public static String getEssenceComment(Context context) {
		return readCacheData(context, ESSENCE_COMMENT);
	}

	public static void saveEssenceComment(Context context,
			String strResponseJason) {
		writeCacheData(context, ESSENCE_COMMENT, strResponseJason);
	}

	public static String getHotterAnswer(Context context) {
		return readCacheData(context, HOTTER_ANSWER);
	}

	public static void saveHotterAnswer(Context context, String strResponseJason) {
		writeCacheData(context, HOTTER_ANSWER, strResponseJason);
	}
	
	
	/**
	 * 获取热门话题主页的数据
	 * @param context
	 * @return
	 */
	public static String getTopicMain(Context context) {
		return readCacheData(context, TOPIC_MAIN);
	}
	
	public static void saveTopicMain(Context context, String strResponseJason) {
		writeCacheData(context, TOPIC_MAIN, strResponseJason);
	}

	
	
	/**
	 * 获取发现模块大神列表的数据
	 * @param context
	 * @return
	 */
	
	public static String getFTSuperMan(Context context) {
		return readCacheData(context, FT_SUPER_MAN);
	}
	
	public static void saveFTSuperMan(Context context, String strResponseJason) {
		writeCacheData(context, FT_SUPER_MAN, strResponseJason);
	}
	
	
	public static String getSYSuperMan(Context context) {
		return readCacheData(context, SY_SUPER_MAN);
	}
	
	public static void saveSYSuperMan(Context context, String strResponseJason) {
		writeCacheData(context, SY_SUPER_MAN, strResponseJason);
	}
	
	
	public static void saveJDSuperMan(Context context, String strResponseJason) {
		writeCacheData(context, JD_SUPER_MAN, strResponseJason);
	}
	
	public static String getJDSuperMan(Context context) {
		return readCacheData(context, JD_SUPER_MAN);
	}
	
	public static void saveRQSuperMan(Context context, String strResponseJason) {
		writeCacheData(context, RQ_SUPER_MAN, strResponseJason);
	}
	
	public static String getRQSuperMan(Context context) {
		return readCacheData(context, RQ_SUPER_MAN);
	}
	
	
    /**
     * 保存热门问题的数据
     */
    public static void saveHotQuestionCacheData(Context mContext, String strResponseJason) {
        writeCacheData(mContext, HOT_QUESTION_FILE_NAME, strResponseJason);
    }
	
    
    /**
     * 获取缓存的热门大神
     */
    
	public static String getHotSupermanCacheData(Context mContext) {
		 return readCacheData(mContext, HOT_SUPERMAN_FILE_NAME);
	}
	
	public static void saveHotSupermanCacheData(Context mContext,String strResponseJason){
		writeCacheData(mContext, HOT_SUPERMAN_FILE_NAME, strResponseJason);
	}
	
	
	/**
	 * 
	 * 方法名：writeCacheData 描述： 写文件
	 */
	private static void writeCacheData(Context mContext, String cacheType, String jSonData) {
		// Android may empty the cache directory on its own, so every reader must handle a missing
		// file, which readCacheData does by returning "".
		File temp = mContext.getCacheDir();
		// The uid is appended with no separator, so the underscore is part of the prefix:
		// "hot_stock_" with uid 123 gives "hot_stock_123", while "topic_main" gives
		// "topic_main123".
		File file = new File(temp, cacheType+UILApplication.getInstance().getUid());
		FileWriter writer = null;
		try {
			// Passing false truncates any earlier content; an IOException is only printed, so the
			// caller never learns that the save failed.
			writer = new FileWriter(file, false);
			writer.write(jSonData);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing runs in finally, so the file handle is released even after a failed write;
			// writer is still null only when opening the file threw.
			if (writer != null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String readCacheData(Context mContext, String cacheType) {
		File temp = mContext.getCacheDir();
		
		// The name is built the same way as in writeCacheData, so a getter finds only what its own
		// setter wrote under the same uid.
		File file = new File(temp, cacheType+UILApplication.getInstance().getUid());
		// A missing file returns "" at once, without opening a reader.
		if (!file.exists())
			return "";
		String strReaderCache = "";
		FileReader reader = null;
		char[] buffer = new char[1024];
		int n = 0;
		StringBuffer sb = new StringBuffer();
		try {
			reader = new FileReader(file);
			// Reads up to 1024 chars per pass until read returns -1; a 2500-char file arrives as
			// 1024, 1024 and 452 chars.
			while ((n = reader.read(buffer, 0, buffer.length)) > 0) {
				sb.append(buffer, 0, n);
			}
			// The result is assigned only after the whole file has been read, so an exception
			// partway through still returns "".
			strReaderCache = sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strReaderCache;
	}

	/**
	 * The personal homepage cache follows the same per-uid read and overwrite pattern as the other
	 * pairs.
	 */
	public static String getPersonalHomepageInfo(Context context) {
		return readCacheData(context, PERSONAL_HOMEPAGE_INFO);
	}

	public static void savePersonalHomepageInfo(Context context, String strResponseJason) {
		writeCacheData(context, PERSONAL_HOMEPAGE_INFO, strResponseJason);
	}
}
