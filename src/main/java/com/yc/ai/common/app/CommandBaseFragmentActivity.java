/*
 * Same lifecycle hooks as CommandBaseActivity, for FragmentActivity subclasses: added to
 * AppManager in onCreate, removed in onDestroy before the superclass call, with MobclickAgent told
 * of each resume and pause.
 */
package com.yc.ai.common.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 含Fragment页面的基类：页面入栈出栈由AppManager管理，并做页面统计
 */
public class CommandBaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}
}
