/*
 * Handles pull-to-refresh and load-more gestures for a CourseListFragment by calling its
 * reqCourseList with a page number and an action code. It reads and writes the fragment's
 * package-visible fields directly. When there is no network, each gesture is closed with SUCCEED
 * and no request is sent.
 */
package com.yc.ai.mine.fragment;

import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;

class CourseRefreshListener implements PullToRefreshLayout.OnRefreshListener {
	
	private CourseListFragment fragment;
	
	CourseRefreshListener(CourseListFragment f) {
		fragment = f;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// With no network, the refresh is still reported as finished so the pull indicator goes
		// away.
		if (!NetWorkUtils.checkNet(fragment.getActivity())) {
			fragment.mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			return;
		}
		// isShow is cleared before the page-1 request is made.
		fragment.isShow = false;
		// first page
		fragment.reqCourseList(1, UIHelper.LISTVIEW_ACTION_REFRESH);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (!NetWorkUtils.checkNet(fragment.getActivity())) {
			fragment.mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			return;
		}
		// next page
		fragment.reqCourseList(fragment.genPageIndex(), UIHelper.LISTVIEW_ACTION_SCROLL);
	}

}
