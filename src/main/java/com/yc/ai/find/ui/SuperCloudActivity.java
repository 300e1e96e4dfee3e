/*
 * Starts an activity that inflates its layout and hands the back icon to
 * SuperCloudActivityFinishListener, built with this activity.
 */
package com.yc.ai.find.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseFragmentActivity;

/**
 * 描述：超级云脑页面
 */
public class SuperCloudActivity extends CommandBaseFragmentActivity {

	public static void startAction(Context context) {
		// No extras are put on the intent, so the screen takes nothing from its caller.
		Intent intent = new Intent(context, SuperCloudActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_activity_supercloud);
		findViewById(R.id.find_supercloud_iv_back).setOnClickListener(new SuperCloudActivityFinishListener(this));
	}
}
