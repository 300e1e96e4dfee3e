/*
 * Posts stock-message add and remove requests to a server as form-encoded POST bodies, each
 * carrying the sender, receiver, stock code and the application's token pair. A single shared
 * instance is created lazily from the first Context handed to getInstance. Both requests run
 * asynchronously through xUtils HttpUtils. Each non-empty response is parsed into ResBaseJson, and
 * nothing is returned to the caller.
 */
package com.yc.ai.group.utils.chat;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;
import com.yc.ai.UILApplication;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.ResBaseJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddStockUtils {

	protected static final String tag = "AddStockUtils";
	private Context context;

	public AddStockUtils(Context context) {
		super();
		this.context = context;
	}

	private static AddStockUtils instance;

	/**
	 * The first caller's Context is kept in the shared instance; later calls return that same
	 * instance and their Context argument is ignored.
	 */
	public static AddStockUtils getInstance(Context context) {
		if (instance == null) {
			instance = new AddStockUtils(context);
		}
		return instance;
	}

	/**
	 * Sends a stock message to the server.
	 */
	public void addStockForService(int sender, int receiver, int recvType, int evtype, String data, String stockCode) {
		// The default HttpUtils constructor is used here, while removeStockForService passes 8000,
		// which xUtils takes as the connection timeout in milliseconds.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> bparams = new ArrayList<NameValuePair>();
		// Integer arguments are sent as decimal strings through concatenation with an empty
		// string, so sender 42 is posted as "42".
		bparams.add(new BasicNameValuePair("sender", sender + ""));
		bparams.add(new BasicNameValuePair("receiver", receiver + ""));
		bparams.add(new BasicNameValuePair("rcvtype", recvType + ""));
		bparams.add(new BasicNameValuePair("evtype", evtype + ""));
		bparams.add(new BasicNameValuePair("data", data));
		bparams.add(new BasicNameValuePair("stockcode", stockCode));

		// tokenMark is concatenated to get its string form; token is passed as the String the
		// application returns.
		bparams.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark() + "")); 
		bparams.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken())); 
		// The whole list becomes the POST form body, so every field above is sent in one request.
		params.addBodyParameter(bparams);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://mm.stockapp.example/newmessage/setStockMessage", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String results = arg0.result;
				Log.e(tag, "results=====" + results);
				// A null or empty body skips parsing entirely, so no exception is raised for a
				// blank reply.
				if (!TextUtils.isEmpty(results)) {
					try {
						// JsonUtil.getJson reports parse problems as HttpException, which is
						// caught and printed, so a malformed reply never reaches the caller.
						ResBaseJson resbase = JsonUtil.getJson(ResBaseJson.class, results);
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Removes a stock message on the server.
	 */
	public void removeStockForService(int sender, int receiver, String stockCode) {
		// Unlike the add request, this client is built with an explicit 8000 ms connection
		// timeout.
		HttpUtils httpUtils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
		List<NameValuePair> bparams = new ArrayList<NameValuePair>();
		bparams.add(new BasicNameValuePair("sender", sender + ""));
		bparams.add(new BasicNameValuePair("receiver", receiver + ""));
		bparams.add(new BasicNameValuePair("stockcode", stockCode));

		bparams.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark() + "")); 
		bparams.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
		params.addBodyParameter(bparams);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://mm.stockapp.example/newmessage/delStockMessage", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String results = arg0.result;
				if (!TextUtils.isEmpty(results)) {
					try {
						ResBaseJson resbase = JsonUtil.getJson(ResBaseJson.class, results);
						// Only the server's code field is logged; the parsed object is not kept.
						Log.e(tag, "resbase.getCode====" + resbase.getCode());
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
