/*
 * Base activity that adds itself to AppManager on create and removes itself on destroy. It also
 * reports each resume and pause to MobclickAgent, so session analytics cover every subclass
 * screen.
 */
package com.yc.ai.common.app;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * 普通页面的基类：页面入栈出栈由AppManager管理，并做页面统计
 */
public class CommandBaseActivity extends Activity {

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
