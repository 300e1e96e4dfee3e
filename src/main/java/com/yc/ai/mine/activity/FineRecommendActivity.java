package com.yc.ai.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;

/**
 * 精品推荐：在页面内打开推荐课程的网页
 */
public class FineRecommendActivity extends Mine_BaseActivity implements View.OnClickListener {

	private static final String URL = "http://mm.app.example/recommend/index";

	private WebView wv_fine_recommend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_fine_recommend);
		ImageButton ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		ib_return_back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("精品推荐");
		wv_fine_recommend = (WebView) findViewById(R.id.wv_fine_recommend);
		wv_fine_recommend.getSettings().setJavaScriptEnabled(true);
		wv_fine_recommend.setWebViewClient(new WebViewClient());
		wv_fine_recommend.loadUrl(URL + "?uid=" + UILApplication.getInstance().getUid());
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.ib_return_back) {
			finish();
		}
	}
}
