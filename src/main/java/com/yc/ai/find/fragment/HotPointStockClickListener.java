/*
 * Click handler that reports the click to NBSEventTrace and then opens FindMainActivity on tab 0,
 * whose page is SuperCloudHeadFragment. The held fragment's activity is the launch context.
 */
package com.yc.ai.find.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.find.ui.FindMainActivity;

/**
 * @className: HotPointStockClickListener
 * @classDescription: 热点商圈中，热门个股的跳转监听器
 */
class HotPointStockClickListener implements View.OnClickListener{
	final HotPointStockFragment fragment;
	
	HotPointStockClickListener(HotPointStockFragment t_fragment){
		fragment = t_fragment;
	}
	
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		FindMainActivity.startAction(fragment.getActivity(), 0);
	}

	
}
