/*
 * Opens the same screen as HQDetailActivity for a given stock code and name; the two launchers
 * differ only in the new-task flag.
 */
package com.yc.ai.hq.ui;

import android.content.Context;
import android.content.Intent;

/**
 * 首页、话题、聊天分享等处打开的股票详情，与 HQDetailActivity 是同一页面
 */
public class HQDetailAdvancedActivity extends HQDetailActivity {

	/**
	 * The calling Context must be able to start an activity in its own task, as an Activity can.
	 */
	public static void startAction(Context ctx, String code, String name) {
		Intent intent = new Intent(ctx, HQDetailAdvancedActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("code", code);
		ctx.startActivity(intent);
	}

	/**
	 * ctx 不是 Activity 时(如 Application)需要 FLAG_ACTIVITY_NEW_TASK
	 */
	public static void startActionByFlag(Context ctx, String code, String name) {
		Intent intent = new Intent(ctx, HQDetailAdvancedActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("code", code);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
