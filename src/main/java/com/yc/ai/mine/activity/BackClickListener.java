/*
 * Closes the owning CityActivity when the clicked view is tapped, wrapping the finish call between
 * the click-trace enter and exit hooks.
 */
package com.yc.ai.mine.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {

	final CityActivity activity;

	BackClickListener(CityActivity cityActivity) {
		activity = cityActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}

}
