/*
 * Click handler that reports the click to NBSEventTrace and then opens FindMainActivity on tab 2,
 * whose page is FindSuperManFragment. The held fragment's activity is the launch context.
 */
package com.yc.ai.find.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.find.ui.FindMainActivity;

/**
 * @className: HotPointSuperManClickListener
 * @classDescription: 热点商圈中，超级高手的跳转监听器
 */
class HotPointSuperManClickListener implements View.OnClickListener{
	final HotPointSuperManFragment fragment;
	
	HotPointSuperManClickListener(HotPointSuperManFragment t_fragment){
		fragment = t_fragment;
	}
	
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		FindMainActivity.startAction(fragment.getActivity(), 2);
	}

	
}
