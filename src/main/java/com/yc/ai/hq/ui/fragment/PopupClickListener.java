/*
 * Reports each click to NBSEventTrace, then shows the fragment's mPopupWindow as a drop-down
 * anchored to the clicked view.
 */
package com.yc.ai.hq.ui.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PopupClickListener implements View.OnClickListener{
	final HQDetailFragment fragment;
	PopupClickListener(HQDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		fragment.mPopupWindow.showAsDropDown(v);
	}
}
