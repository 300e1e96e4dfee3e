/*
 * Loads an activity page in a WebView, using the caller's address or else a default address built
 * from the user id and entry code. Every resume stamps an entry time, and every pause reports the
 * time spent together with the loaded address.
 */
package com.yc.ai.start.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.StatisticsTimeBean;
import com.yc.ai.common.bean.URLs;

/**
 * 精彩活动网页：没有传入地址时打开活动首页；离开时上报停留时长
 */
public class WonderfulSportActivity extends CommandBaseActivity {

	/** 入口：首页广告 */
	public static final int FROM_HOME_ADV = 1;
	/** 入口：首页轮播图 */
	public static final int FROM_HOME_CAROUSEL = 2;
	/** 入口：侧边菜单 */
	public static final int FROM_RESIDEMENU = 3;

	private static final String URL = "http://mm.app.example/activity/index";

	/**
	 * The final address is kept so onPause can report it with the stay time.
	 */
	private String mUrl;
	private final StatisticsTimeBean mTimeBean = new StatisticsTimeBean();

	public static void startAction(Context ctx, int from) {
		// A null address makes onCreate build the default page address.
		startAction(ctx, from, null);
	}

	public static void startAction(Context ctx, int from, String url) {
		Intent intent = new Intent(ctx, WonderfulSportActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_web_page);
		((TextView) findViewById(R.id.start_web_title)).setText(R.string.start_wonderful_title);
		findViewById(R.id.start_web_back).setOnClickListener(UIHelper.finish(this));
		mUrl = getIntent().getStringExtra("url");
		// isEmpty covers both null and "", and the entry code defaults to FROM_HOME_ADV.
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = URL + "?uid=" + UILApplication.getInstance().getUid() + "&from="
					+ getIntent().getIntExtra("from", FROM_HOME_ADV);
		}
		WebView webView = (WebView) findViewById(R.id.start_web);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stamped on each resume so every visible period is timed on its own.
		mTimeBean.setEntryTime(System.currentTimeMillis());
	}

	@Override
	protected void onPause() {
		super.onPause();
		mTimeBean.setLeaveTime(System.currentTimeMillis());
		// For example, a resume at 10000 ms and a pause at 25000 ms report 15000 ms; leaving again
		// after a later resume reports a second period.
		long keepTime = mTimeBean.getLeaveTime() - mTimeBean.getEntryTime();
		URLs urls = CommonUserStatisticsParams.getWonderfulSportsKeepTimeParams(mUrl, keepTime);
		CommonUserStatistics.getInstance().statisticsWonderfulSportsByTypeTime(this, urls);
	}
}
