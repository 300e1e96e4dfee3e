/*
 * Opens the group chat screen for a tapped group in the find list, but only when that group's
 * apply status is 1; taps on any other row do nothing. The row's Results item is read from the
 * fragment's mResultList by position, and an unread count is looked up before the chat screen is
 * launched.
 */
package com.yc.ai.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.GroupChatActivity;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.utils.search.SearchNoReadNum;

class FindGroupFragmentItemClickListener implements AdapterView.OnItemClickListener {

	final FindGroupFragment fragment;

	FindGroupFragmentItemClickListener(FindGroupFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The trace enter and exit calls bracket the whole handler, so the exit call sits after
		// the if and runs whether or not the chat opens.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Results result = fragment.mResultList.get(position);
		if(result.getApply_status()==1){
			String num = SearchNoReadNum.getInstance(fragment.getActivity()).getNum(UILApplication.getInstance().getUid(), result.getC_id(), 3008,fragment.getActivity());
			Bundle bundle = new Bundle();
			bundle.putInt("qid", result.getC_id());
			bundle.putString("name", result.getTitle());
			bundle.putString("content", result.getContent());
			bundle.putString("num", num);
			Intent intent = new Intent(fragment.getActivity(), GroupChatActivity.class);
			intent.putExtras(bundle);
			fragment.getActivity().startActivity(intent);
		}
		NBSEventTraceEngine.onItemClickExit(view, position);
	}

}
