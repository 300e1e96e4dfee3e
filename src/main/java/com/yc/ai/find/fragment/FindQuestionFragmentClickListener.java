/*
 * Starts the search activity built by NewSearchActivity.newIntent from the fragment's activity and
 * its fromTag, between trace enter and exit calls.
 */
package com.yc.ai.find.fragment;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.find.activity.NewSearchActivity;

class FindQuestionFragmentClickListener implements View.OnClickListener {
	final FindQuestionFragment fragment;

	FindQuestionFragmentClickListener(FindQuestionFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);
		Intent intent = NewSearchActivity.newIntent(fragment.getActivity(), fragment.fromTag);
		// The intent is started through the fragment itself rather than through its host activity.
		fragment.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
