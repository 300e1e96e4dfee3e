/*
 * Shows whatever address the caller passes in a WebView under the protocol title, with a back
 * button that closes the screen. Unlike the other web screens, it leaves JavaScript at its
 * default.
 */
package com.yc.ai.start.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;

/**
 * 用户协议页面：显示传入地址的网页
 */
public class ProtocolActivity extends CommandBaseActivity {

	public static void startAction(Context ctx, String url) {
		Intent intent = new Intent(ctx, ProtocolActivity.class);
		intent.putExtra("url", url);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_web_page);
		((TextView) findViewById(R.id.start_web_title)).setText(R.string.start_protocol_title);
		findViewById(R.id.start_web_back).setOnClickListener(UIHelper.finish(this));
		WebView webView = (WebView) findViewById(R.id.start_web);
		// A plain client keeps link clicks inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
