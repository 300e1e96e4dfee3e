/*
 * Keeps per-user text caches for home sections, builds request descriptors for those sections, and
 * sends follow and unfollow requests. Each cache getter and setter pair maps to one file in the
 * app cache directory, named by the section key followed by the current uid, so different users on
 * one device keep separate caches. The URLs builders only put together an address and a POST body,
 * and they send nothing. The two attention methods post asynchronously through HttpUtils and
 * report the outcome through AttentionCallBack.
 */
package com.yc.ai.find.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.jonres.BaseRes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeDataManager {

	private static final String TAG = "HomeDataManager";

	/**
	 * Cache keys are file name prefixes, and the uid is appended at each read and write. For
	 * example, "carousel" with uid 42 is stored in the file "carousel42".
	 */
	private static final String HOME_CAROUSEL = "carousel";// 轮播图缓存

	private static final String HOME_HOTSTOCK = "hotstock";// 热门股票缓存


	private static final String HOME_INCOMEPERSON = "incomeperson";// 收益达人缓存

	private static final String HOME_SUPERCLOUD = "supercloud";// 超级云缓存

	// 超级云缓存
	public static String getSuperCloudCacheData(Context cxt) {
		// Returns an empty string when the current uid has no cache file or when reading it fails.
		return readCacheData(cxt, HOME_SUPERCLOUD);

	}

	// 保存超级云缓存
	public static void saveSuperCloudCacheData(Context cxt, String data) {
		writeCacheData(cxt, HOME_SUPERCLOUD, data);
	}

	// 轮播图缓存
	public static String getCarouselCacheData(Context cxt) {
		return readCacheData(cxt, HOME_CAROUSEL);// 轮播图缓存

	}

	// 保存轮播图缓存
	public static void saveCarouselCacheData(Context cxt, String data) {
		writeCacheData(cxt, HOME_CAROUSEL, data);
	}

	// 热门股票缓存
	public static String getHotStockCacheData(Context cxt) {
		return readCacheData(cxt, HOME_HOTSTOCK);

	}

	// 保存热门股票缓存
	public static void saveHotStockCacheData(Context cxt, String data) {
		writeCacheData(cxt, HOME_HOTSTOCK, data);
	}
	
	//保存收益达人缓存
	public static void saveIncomePersonCacheData(Context cxt, String data) {
		writeCacheData(cxt, HOME_INCOMEPERSON, data);
	}
	
	//收益达人缓存
	public static String getIncomePersonCacheData(Context cxt) {
		return readCacheData(cxt, HOME_INCOMEPERSON);

	}

	// 获取超级云请求参数
	public static URLs getSuperCloudParams() {
		URLs params = new URLs();
		// This body carries only tokenMark and token. Unlike the carousel, hot stock and income
		// builders, it sends no uid.
		params.setUrl("http://app.stockhub.example/homepage/getMarketForecast");
		RequestParams parameters = new RequestParams();
		List<NameValuePair> values = new ArrayList<>();
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));

		parameters.addBodyParameter(values);
		params.setParams(parameters);
		return params;

	}
	
	/**
	 *获取收益达人列表
	 */
	public static URLs getIncomePersonParams(int pageIndex, int pagesize){
		URLs params = new URLs();
		params.setUrl("http://app.stockhub.example/returnmaster/shouyiMaster");
		RequestParams parameters = new RequestParams();
		List<NameValuePair> values = new ArrayList<>();
		// uid and the page numbers are turned into strings by concatenation, and darensouce is
		// always "1".
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		values.add(new BasicNameValuePair("page", "" + pageIndex));
		values.add(new BasicNameValuePair("pageSize", "" + pagesize));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		values.add(new BasicNameValuePair("darensouce", "1"));
		parameters.addBodyParameter(values);
		params.setParams(parameters);
		return params;
	}
	
	/**
	 * 获取广告
	 */
	public static URLs getAdvParams() {

		URLs params = new URLs();
		params.setUrl("http://app.stockhub.example/apply_img/adList");

		RequestParams parameters = new RequestParams();
		List<NameValuePair> values = new ArrayList<>();

		// The ad list request sends only type "2", with no token or user fields.
		values.add(new BasicNameValuePair("type", "2"));
		parameters.addBodyParameter(values);
		params.setParams(parameters);
		return params;

	}

	// 获取轮播图
	public static URLs getCarouselParams() {
		URLs params = new URLs();
		params.setUrl("http://app.stockhub.example/homepage/carousel");

		RequestParams parameters = new RequestParams();
		List<NameValuePair> values = new ArrayList<>();
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		values.add(new BasicNameValuePair("uid", ""
				+ UILApplication.getInstance().getUid()));
		values.add(new BasicNameValuePair("type", "2"));
		// Shared statistics parameters are appended after the user fields, in the same body.
		values.addAll(CommonUserStatisticsParams.generateCommonParams());

		parameters.addBodyParameter(values);
		params.setParams(parameters);
		return params;

	}

	// 获取热门股票
	public static URLs getHotStockParams() {
		URLs params = new URLs();
		params.setUrl("http://app.stockhub.example/homepage/getHotStock");

		RequestParams parameters = new RequestParams();
		List<NameValuePair> values = new ArrayList<>();
		values.add(new BasicNameValuePair("tokenMark", UILApplication
				.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		values.add(new BasicNameValuePair("uid", ""
				+ UILApplication.getInstance().getUid()));

		parameters.addBodyParameter(values);
		params.setParams(parameters);
		return params;

	}

	/**
	 * 写入缓存
	 */
	private static void writeCacheData(Context cxt, String fileName,
			String content) {
		// The file is opened with append false, so new content replaces the previous cache. An
		// IOException is printed and not rethrown, so callers cannot tell that a write failed.
		File dir = cxt.getCacheDir();
		File file = new File(dir, fileName
				+ UILApplication.getInstance().getUid());
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, false);
			writer.write(content);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file handle even when the write throws.
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 读取缓存
	 */
	private static String readCacheData(Context cxt, String fileName) {
		File dir = cxt.getCacheDir();

		File file = new File(dir, fileName + UILApplication.getInstance().getUid());

		// A missing file skips reading and falls through to the empty string.
		if (file.exists()) {
			FileReader reader = null;
			try {
				StringBuffer buffer = new StringBuffer();
				char[] chars = new char[1024];
				int len = 0;
				reader = new FileReader(file);
				// Reads in 1024-character chunks until read returns -1. A 2500-character file, for
				// example, takes reads of 1024, 1024 and 452 characters.
				while ((len = reader.read(chars, 0, chars.length)) > 0) {
					buffer.append(chars, 0, len);
				}
				// Returning from inside try still runs the finally block, so the reader is closed.
				return buffer.toString();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != reader) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		 // Reached when the file is missing or when reading threw, so an empty string covers both
		 // cases.
		 return "";

	}
	
	
	
	// 取消关注某个人
	public static void cancelPersonAttention(String buid, String uid,
			final AttentionCallBack callBack) {

		// Each call creates its own HttpUtils. The method returns before the request completes,
		// and the callbacks run later.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<>();
		values.add(new BasicNameValuePair("uid", uid));
		values.add(new BasicNameValuePair("buid", buid));
		// Concatenating with "" turns a null tokenMark into the text "null".
		values.add(new BasicNameValuePair("tokenMark", ""
				+ UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);

		http.send(HttpRequest.HttpMethod.POST, "https://app.stockhub.example/find/cancel_master", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;
						LogUtils.i(TAG, result);
						// An empty body ends here without calling callBack, so neither succeed nor
						// failed is called.
						if (!TextUtils.isEmpty(result)) {
							try {
								// Only the code "100" calls succeed. Any other code, or an
								// HttpException while parsing, calls failed with an empty string.
								BaseRes res = JsonUtil.getJson(BaseRes.class,
										result);
								if (res.getCode().equals("100")) {
									if (null != callBack) {
										callBack.succeed();
									}

								} else {
									if (null != callBack) {
										callBack.failed("");
									}
								}
							} catch (HttpException e) {
								if (null != callBack) {
									callBack.failed("");
								}
							}
						}

					}

					@Override
					public void onFailure(HttpException exception, String result) {
						if (null != callBack) {
							callBack.failed(result);
						}
						LogUtils.i(TAG, result);

					}

				});

	}
	
	
	// 添加关注某个人
	public static void addPersonAttention(String buid, String uid,
			final AttentionCallBack callBack) {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<>();
		values.add(new BasicNameValuePair("uid", uid));
		values.add(new BasicNameValuePair("buid", buid));
		values.add(new BasicNameValuePair("tokenMark", ""
				+ UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);

		http.send(HttpRequest.HttpMethod.POST, "https://app.stockhub.example/find/att_master", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
					
						LogUtils.i(TAG, result);
						// The body goes straight to JsonUtil, without the emptiness check that
						// cancelPersonAttention makes.
						try {
							BaseRes res = JsonUtil.getJson(BaseRes.class,
									result);
							if (res.getCode().equals("100")) {
								if (null != callBack) {
									callBack.succeed();
								}

							} else {
								if (null != callBack) {
									callBack.failed("");
								}
							}
						} catch (HttpException e) {
							if (null != callBack) {
								callBack.failed("");
							}
						}
					}

					@Override
					public void onFailure(HttpException exception, String result) {

						// The failure text from the request goes to failed unchanged.
						if (null != callBack) {
							callBack.failed(result);
						}
						LogUtils.i(TAG, result);
					}

				});

	}

	
	

	/**
	 * Outcome callback for follow and unfollow. succeed fires only for code "100". failed receives
	 * "" for any other code or a parse error, and receives the failure text for a request error. A
	 * null callBack is skipped.
	 */
	public interface AttentionCallBack {

		// 关注操作失败
		void failed(String result);

		// 关注操作成功
		void succeed();

	}


}
