/*
 * Click handler that reports the click to NBSEventTrace and then opens FindMainActivity on tab 3,
 * whose page is FindToolsFragment. The held fragment's activity is the launch context.
 */
package com.yc.ai.find.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.find.ui.FindMainActivity;

/**
 * @className: HotPointToolsClickListener
 * @classDescription: 热点商圈中，实用工具的跳转监听器
 */
class HotPointToolsClickListener implements View.OnClickListener{
	final HotPointToolsFragment fragment;
	
	HotPointToolsClickListener(HotPointToolsFragment t_fragment){
		fragment = t_fragment;
	}
	
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		FindMainActivity.startAction(fragment.getActivity(), 3);
	}

	
}
