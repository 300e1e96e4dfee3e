/*
 * Starts a list screen, passing the caller's type string under "type", and then only inflates its
 * layout and makes the back icon finish the activity through UIHelper.finish.
 */
package com.yc.ai.find.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.UIHelper;

/**
 * 描述：千言高手（收益达人）列表
 */
public class QYSuperManActivity extends CommandBaseFragmentActivity {

	/**
	 * @param type 高手类型，"2"为收益达人
	 */
	public static void startAction(Context context, String type) {
		Intent intent = new Intent(context, QYSuperManActivity.class);
		// The type value goes through as given; onCreate here never reads it back.
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_qy_super_man);
		findViewById(R.id.find_qy_super_man_iv_back).setOnClickListener(UIHelper.finish(this));
	}
}
