/*
 * Opens a web page in a WebView with the title and URL from the starting intent. JavaScript is on,
 * links stay inside the view, and the back key walks the page history before it closes the
 * activity.
 */
package com.yc.ai.hq.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;

/**
 * 金融工具、超级云脑、精品推荐等网页
 */
public class HQToolDetailActivity extends CommandBaseActivity {
	private static final String tag = "HQToolDetailActivity";

	private WebView mWebView;
	private String mUrl;
	/** 打开的来源：0 工具，1 超级云脑，3 精品推荐 */
	private int mMode;

	/**
	 * Writes the extras that onCreate reads. mode defaults to 0, and a missing url or title
	 * arrives as null.
	 */
	public static void startAction(Context context, int mode, String url, String title) {
		Intent intent = new Intent(context, HQToolDetailActivity.class);
		intent.putExtra("mode", mode);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq_banking_detail);
		mMode = getIntent().getIntExtra("mode", 0);
		mUrl = getIntent().getStringExtra("url");

		findViewById(R.id.iv_back).setOnClickListener(UIHelper.finish(this));
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.tv_title_detail).setVisibility(View.GONE);
		findViewById(R.id.tv_right_text).setVisibility(View.GONE);

		mWebView = (WebView) findViewById(R.id.wv_hq_banking_detail);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(mUrl);
	}

	@Override
	public void onBackPressed() {
		// Back steps through pages visited inside the WebView, and closes the activity only when
		// there is no earlier page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed with the activity and must not be used after this.
		mWebView.destroy();
		super.onDestroy();
	}
}
