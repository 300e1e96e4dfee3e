/*
 * Opens a fixed page in a WebView with JavaScript on, passing the current user id and the entry
 * point as query parameters.
 */
package com.yc.ai.start.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;

/**
 * 牛币商城(理财专区)网页，带当前用户id和入口
 */
public class MoneyActivity extends CommandBaseActivity {

	private static final String URL = "http://mm.app.example/money/index";

	/**
	 * @param from 入口：2 首页广告，3 首页轮播图
	 */
	public static void startAction(Context ctx, int from) {
		Intent intent = new Intent(ctx, MoneyActivity.class);
		intent.putExtra("from", from);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_web_page);
		((TextView) findViewById(R.id.start_web_title)).setText(R.string.start_money_title);
		findViewById(R.id.start_web_back).setOnClickListener(UIHelper.finish(this));
		WebView webView = (WebView) findViewById(R.id.start_web);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
		// Falls back to 1 when the caller gave no entry point.
		int from = getIntent().getIntExtra("from", 1);
		// For example, uid 42 from entry 3 loads the base address plus "?uid=42&from=3".
		webView.loadUrl(URL + "?uid=" + UILApplication.getInstance().getUid() + "&from=" + from);
	}
}
