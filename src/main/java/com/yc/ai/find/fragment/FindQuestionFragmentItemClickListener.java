/*
 * Opens the detail screen for a tapped question in the fragment's mQuestionList by building the
 * intent through TzDetailActivity.newIntent with the fixed type "ask". Taps on the footer row are
 * ignored.
 */
package com.yc.ai.find.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.topic.activity.TzDetailActivity;

class FindQuestionFragmentItemClickListener implements AdapterView.OnItemClickListener {

	final FindQuestionFragment fragment;

	FindQuestionFragmentItemClickListener(FindQuestionFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// the row right after the last question is the list footer
		if (position == fragment.mQuestionList.size()) {
			// The exit trace must also run on this early return, so that each enter call is paired
			// with an exit.
			NBSEventTraceEngine.onItemClickExit(view, position);
			return;
		}
		
		QuestionEntity qe = fragment.mQuestionList.get(position);

		Log.e("FindQuestionFragment", qe.getCid()+"");

		// The numeric type and cid are turned into strings by appending an empty string.
		Intent intent = TzDetailActivity.newIntent(fragment.getActivity(), "ask", qe.getIssatisfy(), qe.getType()+"", qe.getCid()+"", qe.getUname(), qe.getIamge());
		fragment.mContext.startActivity(intent);
		LogUtils.e("FindQuestionFragment", "position = " + position);
		NBSEventTraceEngine.onItemClickExit(view, position);
	}

}
