/*
 * Runs HTTP GET and POST requests through one shared xUtils HttpUtils client and reports results
 * through IRequestCallback. request signals the start, stops early when there is no network, then
 * hands the response body to an IParser. A token-invalid result goes to the token callback and to
 * tryLogin instead of onRequestSuccess. tryLogin shows at most one blocking dialog at a time; its
 * button finishes all activities, resets login settings and opens GuideActivity. getCommonParams
 * builds the tokenMark and token pairs.
 */
package com.yc.ai.common.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.group.manager.IMGroupSocketManager;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.ui.GuideActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GenericDataManager
{
	/**
	 * Timeout in milliseconds (8 seconds), passed to the HttpUtils constructor.
	 */
	public static final int CONNECT_TIME_OUT = 8 * 1000;
	protected static final String tag = "GenericDataManager";
	private static GenericDataManager mInstance;
	private HttpUtils mClient = new HttpUtils(CONNECT_TIME_OUT);
	private Handler mHandler;

	public synchronized static GenericDataManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new GenericDataManager();
		}

		return mInstance;
	}

	private GenericDataManager()
	{
		// Both cache expiries are zero, so responses are not reused from the client cache.
		mClient.configCurrentHttpCacheExpiry(0);
		mClient.configDefaultHttpCacheExpiry(0);
		// Up to ten requests run at the same time.
		mClient.configRequestThreadPoolSize(10);
		mHandler = new Handler(Looper.getMainLooper());
	}
	public <T> HttpHandler<String> get(final Context ctx, final int requestId, final URLs urls,
			final IParser<T> parser, final IRequestCallback callback)
	{
		// With a null tokenCallback, an invalid token still triggers tryLogin but no extra
		// callback is made.
		return request(ctx, HttpRequest.HttpMethod.GET, requestId, urls, parser, callback, null);
	}

	public <T> HttpHandler<String> get(final Context ctx, final int requestId, final URLs urls,
			final IParser<T> parser, final IRequestCallback callback, final ITokenHandleCallback tokenCallback)
	{
		return request(ctx, HttpRequest.HttpMethod.GET, requestId, urls, parser, callback, tokenCallback);
	}

	public <T> HttpHandler<String> post(final Context ctx, final int requestId, final URLs urls,
			final IParser<T> parser, final IRequestCallback callback)
	{
		return request(ctx, HttpRequest.HttpMethod.POST, requestId, urls, parser, callback, null);
	}

	public <T> HttpHandler<String> post(final Context ctx, final int requestId, final URLs urls,
			final IParser<T> parser, final IRequestCallback callback, final ITokenHandleCallback tokenCallback)
	{
		return request(ctx, HttpRequest.HttpMethod.POST, requestId, urls, parser, callback, tokenCallback);
	}

	private <T> HttpHandler<String> request(final Context ctx, HttpRequest.HttpMethod method, final int requestId,
			final URLs urls, final IParser<T> parser, final IRequestCallback callback,
			final ITokenHandleCallback tokenCallback)
	{
		// 回调请求开始
		if (callback != null)
		{
			callback.onRequestStart(requestId);
		}
		// 如果没有网络
		if (!NetWorkUtils.checkNet(ctx) && callback != null)
		{
			callback.onRequestError(requestId, AppException.network(new Exception(ctx.getResources().getString(
					R.string.close_net_connect))));
			// Returns null instead of a handler, so callers must accept a null result.
			return null;
		}

		RequestCallBack<String> requestCallback = new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				RequestResult<T> resultData;
				try
				{
					// An AppException from the parser is passed on as is; any other exception is
					// wrapped with AppException.run before onRequestError.
					resultData = parser.parse(responseInfo.result);
				}
				catch (Exception e)
				{
					if (e instanceof AppException)
					{
						if (callback != null)
						{
							callback.onRequestError(requestId, (AppException)e);
						}
						return;
					}
					else
					{
						if (callback != null)
						{
							callback.onRequestError(requestId, AppException.run(e));
						}
						return;
					}
				}

				// In this branch neither onRequestSuccess nor onRequestError is called after
				// onRequestStart.
				if (resultData.isTokenInvalid())
				{
					if (tokenCallback != null)
					{
						tokenCallback.onTokenInvalidHandle();
					}
					// Uses the requesting context, so if that Activity is already finishing, no
					// dialog appears.
					tryLogin(ctx);
				}
				else
				{
					if (callback != null)
					{
						callback.onRequestSuccess(requestId, resultData);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String arg1)
			{
				LogUtils.d(tag, "arg1 = " + arg1 + ", url = " + urls.getUrl() + " code : " + error.getExceptionCode()
						+ ", resp : " + error.getMessage());
				if (callback != null)
				{
					callback.onRequestError(requestId, AppException.http(error));
				}
			}
		};

		// urls supplies both the address and the parameters; the parser and callbacks run from the
		// xUtils RequestCallBack.
		return mClient.send(method, urls.getUrl(), urls.getParams(),  requestCallback);
	}

	/**
	 * A static guard shared by all callers, so several token failures at once show one dialog;
	 * only the dialog button resets it.
	 */
	private static boolean isDialogShow;

	public static void tryLogin(final Context ctx)
	{
		if (ctx instanceof Activity)
		{
			Activity act = (Activity) ctx;
			if (act.isFinishing())
			{
				return;
			}
		}
		// A null ctx fails the instanceof check above, so the null check here still runs first.
		// Returning while a dialog is already showing also keeps the IM logout to one call per
		// dialog.
		if (isDialogShow || ctx == null)
		{
			return;
		}
		//登出IM
		IMGroupSocketManager.getInstance().handleLoginout();

		isDialogShow = true;
		final Dialog dialog = new Dialog(ctx, R.style.Theme_dialog);
		View view = View.inflate(ctx, R.layout.try_login_wraning, null);
		Button btn = (Button) view.findViewById(R.id.btn_try_login);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false); // 外部点击不取消
		// The dialog cannot be dismissed by back or outside taps, so the button is the only way
		// out.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if(keyCode == KeyEvent.KEYCODE_SEARCH){
					// Consumes the search key so it cannot act while the dialog is up.
					return true;
				}
				return false;
			}
		});
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Cleared before navigating, so a later token failure can show the dialog again.
				isDialogShow = false;
				dialog.dismiss();
				AppManager.getAppManager().finishAllActivity();
				// Writes "onceguide1" as 1 and "islogin" as false before opening GuideActivity
				// with argument 2.
				AppConfig.setConfigIntInfo(ctx, "onceguide1", 1);
				AppConfig.setConfigBooleanInfo(ctx, "islogin", false);
				GuideActivity.startAction(ctx, 2);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dialog.show();

	}

	public static List<NameValuePair> getCommonParams()
	{
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// Concatenating with "" turns the tokenMark value into text; the token is passed as is.
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		return values;
	}
}
