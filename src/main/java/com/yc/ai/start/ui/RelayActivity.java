/*
 * Sends the user on to the next onboarding screen, if one is needed, and closes itself without
 * showing a layout.
 */
package com.yc.ai.start.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.start.biz.PersistenceOperRecord;

public class RelayActivity extends CommandBaseActivity {
	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, RelayActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A first load, or no stored selection model, goes to AttentionActivity. Otherwise,
		// missing profile info goes to ImproveActivity. If neither applies, nothing starts.
		if (UILApplication.getInstance().getUserInfo().getFirstLoad() == 1 || PersistenceOperRecord.readSelectModle(this, 0) == 0) {    //第一次，或者没有持久化用户选择的配置
			AttentionActivity.startAction(this);
		} else if (PersistenceOperRecord.readCompleteInfo(this, 0) == 0) {
			ImproveActivity.startAction(this);
		}
		finish();
	}

}
