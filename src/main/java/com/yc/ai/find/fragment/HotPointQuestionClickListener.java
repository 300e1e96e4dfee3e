/*
 * Click handler that reports the click to NBSEventTrace and then opens FindMainActivity on tab 1,
 * whose page is FindQuestionFragment. The held fragment's activity is the launch context.
 */
package com.yc.ai.find.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.find.ui.FindMainActivity;

/**
 * @className: HotPointQuestionClickListener
 * @classDescription: 热点商圈中，热门问答的跳转监听器
 */
class HotPointQuestionClickListener implements View.OnClickListener{
	final HotPointQuestionFragment fragment;
	
	HotPointQuestionClickListener(HotPointQuestionFragment t_fragment){
		fragment = t_fragment;
	}
	
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		FindMainActivity.startAction(fragment.getActivity(), 1);
	}

	
}
