/*
 * Uploads picture and voice files by multipart POST and reports each result to the caller's
 * Handler. A call first stores the Activity in the static field so getImieStatus can read the
 * device ID. It then builds a URL signed with an MD5 of device ID, key and date, and sends the
 * file with its byte length through xUtils HttpUtils. Replies arrive asynchronously and are parsed
 * in postMessage. what 29 carries the returned url in obj and the file's list position in arg1;
 * what 41 marks a failure.
 */
package com.yc.ai.topic.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 上传图片工具类
 */

public class UploadImgUtils {

	/**
	 * Kept statically only so getImieStatus can reach a Context. It holds the Activity only
	 * while the upload URL is built.
	 */
	public static Activity activity;

	/**
	 * 上传所有图片
	 * 
	 * @param activity
	 * @param piclist
	 */
	public static void upLoadImg(Activity activity, List<String> piclist,
			Handler handler) {
		// Must be set before setUpdateUrl, which reaches the Activity through getImieStatus.
		UploadImgUtils.activity = activity;
		// 判断为空不进行网络请求。
		for (int i = 0; i < piclist.size(); i++) {
			String s = piclist.get(i);
			if (s != null
					&& !s.equals("")) {
				RequestParams params = new RequestParams();
				List<NameValuePair> data = new ArrayList<>();
				// File.length() is 0 for a missing file.
				data.add(new BasicNameValuePair("length", new File(s).length()
						+ ""));
				// 添加待传文件
				params.addBodyParameter("file", new File(s));
				params.addBodyParameter(data);
				// The URL and its signature are rebuilt for each file.
				String dataUrl = setUpdateUrl(1);
				postFileToPc(dataUrl, params, handler, i);
			}
		}
		UploadImgUtils.activity = null;
	}

	/**
	 * 上传文件服务器
	 * 
	 * @param handler
	 * @param uploadFile
	 */
	public static void onUpLoadVoice(Activity activity, String uploadFile,
			Handler handler) {
		UploadImgUtils.activity = activity;
		RequestParams params = new RequestParams();
		List<NameValuePair> data = new ArrayList<>();
		data.add(new BasicNameValuePair("length", new File(uploadFile).length()
				+ ""));

		// 添加待传文件
		params.addBodyParameter("file", new File(uploadFile));
		params.addBodyParameter(data);
		String dataUrl = setUpdateUrl(2);
		// Cleared before sending because the URL is already built. Voice uploads always report
		// index 0.
		UploadImgUtils.activity = null;
		postFileToPc(dataUrl, params, handler, 0);
	}

	// ******************* 拼接传输URL ******************************

	/***
	 * key，与设备号和日期拼接后
	 * 做md5 替换url中的占位符res
	 */
	private static String key = "UPLOAD_KEY_PLACEHOLDER";

	/***
	 * type =1 传图片type=2 传语音
	 */
	private static String setUpdateUrl(int type) {
		// The eight-digit local date is part of the signature, so it changes at local midnight.
		String time = DateFormat.format("yyyyMMdd",
				System.currentTimeMillis()).toString();

		// 获取身份识别码
		String ID = getImieStatus();

		// The order matters for the hash: device ID, then key, then date.
		String res = ID + key + time;

		// 对res进行MD5 加密
		res = MD5Utils.getMd5(res);
		// 拼接URL
		String url = "http://upimg.example/uppf?sid=" + ID + "&res=" + res
				+ "&type=" + type;
		LogUtils.e("URL", url);
		System.out.println("URl" + url);
		return url;
	}

	private static String getImieStatus() {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Activity.TELEPHONY_SERVICE);
		// getDeviceId can return null, which becomes the text "null" in both the sid and the hash
		// input.
		String DEVICE_ID = tm.getDeviceId();
		LogUtils.e("DEVICE_ID ", DEVICE_ID + " ");
		return DEVICE_ID;
	}

	// ************************** 上传部分 ******************************************

	/**
	 * 向服务器上传文件
	 * 
	 * @param url
	 * @param params
	 * @param handler
	 */
	private static void postFileToPc(String url, RequestParams params,
			final Handler handler, final int index) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("UploadImgUtils",
								"responseInfo.result===" + responseInfo.result);

						String result = responseInfo.result;
						// A null body sends no message, so the caller hears neither success nor
						// failure for that file.
						if (result != null) { // 通知上传服务器成功
							postMessage(result, handler, index);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("UploadImgUtils", "onFailure.result===");
						// 通知提示上传失败
						Message message = handler.obtainMessage();
						// A failure message carries no index, so the caller cannot tell which file
						// failed.
						message.what = 41;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 处理服务器返回的数据，提取出URl链接
	 * 
	 * @param result
	 */
	private static void postMessage(String result, Handler handler, int index) {
		try {
			JSONObject object = NBSJSONObjectInstrumentation.init(result);
			// Only ret == 0 counts as success. A missing field throws JSONException and is reported
			// as a failure.
			int tag = object.getInt("ret");
			Message message = handler.obtainMessage();
			if (tag == 0) {
				// 成功
				String url = object.getString("url");
				LogUtils.i("UploadImgUtils", "url = " + url);
				message.what = 29;
				message.obj = url;
				message.arg1 = index;
			} else {
				// 上传失败
				message.what = 41;
			}
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			Message message = handler.obtainMessage();
			message.what = 41;
			handler.sendMessage(message);
		}
	}
}
