/*
 * Asks the server for the current user's fund page address and shows that page in a WebView.
 * onCreate sets up the title bar and the WebView and then calls loadFundUrl. That call posts the
 * user id plus the common parameters, and the reply is parsed by FundParser and arrives in
 * onRequestSuccess, which loads the address or shows the server message. Back first walks the
 * WebView history. When the screen was opened from a home-page ad or carousel, destroying it ends
 * that stay-time statistic.
 */
package com.yc.ai.hq.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.utils.StatAdvKeepTimeUtils;
import com.yc.ai.hq.domain.FundEntity;
import com.yc.ai.hq.parser.FundParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * AI基金：向服务器取当前用户的基金页面地址，在网页中打开
 */
public class HQFundActivity extends CommandBaseActivity implements IRequestCallback {
	private static final String tag = "HQFundActivity";

	/** 从行情页打开 */
	public static final int FROM_HQ = 0;
	/** 从首页广告打开，返回时结束广告停留统计 */
	public static final int FROM_HOME_ADV = StatAdvKeepTimeUtils.TYPE_ADV;
	/** 从首页轮播打开，返回时结束轮播停留统计 */
	public static final int FROM_HOME_CAROUSEL = StatAdvKeepTimeUtils.TYPE_CAROUSEL;

	/**
	 * Where the screen was opened from: FROM_HQ, or one of the StatAdvKeepTimeUtils types.
	 */
	private int mFrom;
	private WebView mWebView;

	/**
	 * Opens the page as if from the quote screen, so no stay-time statistic is stopped on exit.
	 */
	public static void startAction(Context context) {
		startAction(context, FROM_HQ);
	}

	public static void startAction(Context context, int from) {
		Intent intent = new Intent(context, HQFundActivity.class);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fund);
		// A missing extra counts as FROM_HQ.
		mFrom = getIntent().getIntExtra("from", FROM_HQ);

		findViewById(R.id.iv_back).setOnClickListener(UIHelper.finish(this));
		((TextView) findViewById(R.id.tv_title)).setText(R.string.hq_fund_title);
		findViewById(R.id.tv_title_detail).setVisibility(View.GONE);
		findViewById(R.id.tv_right_text).setVisibility(View.GONE);

		mWebView = (WebView) findViewById(R.id.wv_hq_fund);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Loads every link inside this WebView instead of an outside browser, so the back key can
		// return through the pages.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		loadFundUrl();
	}

	private void loadFundUrl() {
		URLs urls = new URLs();
		urls.setUrl("http://mm.stockapp.example/mobile/getFundUrl");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		values.addAll(GenericDataManager.getCommonParams());
		params.addBodyParameter(values);
		urls.setParams(params);
		// Request id 0; the callbacks below do not check the id.
		GenericDataManager.getInstance().post(this, 0, urls, new FundParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> result) {
		// On a failed result, the server's message is shown and the WebView stays empty.
		if (result.isOK()) {
			FundEntity entity = ((RequestResult<FundEntity>) result).getData();
			mWebView.loadUrl(entity.getUrl());
		} else {
			CustomToast.showToast(result.getMsg());
		}
	}

	@Override
	public void onRequestError(int requestId, AppException e) {
		e.makeToast(this);
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Only the ad and carousel sources end a statistic, passing the source value as its type.
		if (mFrom != FROM_HQ) {
			StatAdvKeepTimeUtils.getInstance().stop(this, mFrom);
		}
		// The WebView is destroyed before super.onDestroy, after the statistic is ended.
		mWebView.destroy();
		super.onDestroy();
	}
}
