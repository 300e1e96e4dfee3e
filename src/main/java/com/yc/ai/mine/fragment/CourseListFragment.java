/*
 * Shows practical courses two per row and loads them page by page from a server. onCreateView
 * wires the pull-to-refresh layout and requests page 1. reqCourseList posts uid, page and pageSize
 * with the common params. GenericDataManager answers through the IRequestCallback methods, and the
 * action comes back as requestId. onRequestSuccess replaces mCourses on init and refresh and
 * appends on scroll, then rebuilds pairs into PracticeCourseBean rows for the adapter.
 * finishRefresh closes whichever header matches the action.
 */
package com.yc.ai.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.mine.adapter.CourseListAdapter;
import com.yc.ai.mine.bean.CourseListEntity;
import com.yc.ai.mine.bean.CourseModel;
import com.yc.ai.mine.parser.CourseListParser;
import com.yc.ai.mine.parser.PracticeCourseBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 实战课程列表，两个一行；下拉刷新、上拉加载更多（CourseRefreshListener）
 */
public class CourseListFragment extends Fragment implements IRequestCallback {

	private static final String tag = "CourseListFragment";
	/**
	 * The page size sent to the server is also the divisor in genPageIndex, so both must stay the
	 * same value.
	 */
	private static final int PAGE_SIZE = 10;
	PullToRefreshLayout mRefreshLayout;
	/** 是否已提示过没有更多课程，刷新时清除 **/
	boolean isShow;
	private ListView mListView;
	private CourseListAdapter mAdapter;
	/**
	 * Flat list of every course loaded so far; the adapter only ever sees paired rows built from
	 * it.
	 */
	private List<CourseModel> mCourses = new ArrayList<CourseModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_list, container, false);
		mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.live_course_refresh);
		mListView = (ListView) view.findViewById(R.id.live_course_lv);
		// The adapter starts with an empty row list; rows arrive through updataList after the
		// first response.
		mAdapter = new CourseListAdapter(getActivity(), new ArrayList<PracticeCourseBean>());
		mListView.setAdapter(mAdapter);
		mRefreshLayout.setOnRefreshListener(new CourseRefreshListener(this));
		// The first load uses LISTVIEW_ACTION_INIT, for which finishRefresh closes neither header.
		reqCourseList(1, UIHelper.LISTVIEW_ACTION_INIT);
		return view;
	}

	/**
	 * 下一页的页码
	 */
	int genPageIndex() {
		// Rounds the loaded count up to whole pages and adds one: 0 courses give (0+9)/10+1 = 1,
		// 10 give 19/10+1 = 2, and 15 give 24/10+1 = 3.
		return (mCourses.size() + PAGE_SIZE - 1) / PAGE_SIZE + 1;
	}

	/**
	 * 取一页课程
	 * @param page 页码，从1开始
	 * @param action UIHelper.LISTVIEW_ACTION_INIT、LISTVIEW_ACTION_REFRESH（下拉）或 LISTVIEW_ACTION_SCROLL（上拉）
	 */
	void reqCourseList(int page, int action) {
		URLs urls = new URLs();
		urls.setUrl("https://mm.videoroom.example/video/getCourseList");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.addAll(GenericDataManager.getCommonParams());
		values.add(new BasicNameValuePair("uid", UILApplication.getInstance().getUid() + ""));
		values.add(new BasicNameValuePair("page", page + ""));
		values.add(new BasicNameValuePair("pageSize", PAGE_SIZE + ""));
		params.addBodyParameter(values);
		urls.setParams(params);
		// action doubles as the request id passed back to the callbacks; that is how
		// onRequestSuccess tells a load-more from a reload.
		GenericDataManager.getInstance().post(getActivity(), action, urls, new CourseListParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> result) {
		// The header is closed as SUCCEED before the result code is checked, so a server-side
		// error still ends the spinner.
		finishRefresh(requestId, PullToRefreshLayout.SUCCEED);
		if (!result.isOK()) {
			CustomToast.showToast(result.getMsg());
			return;
		}
		// The cast relies on CourseListParser having produced a CourseListEntity.
		CourseListEntity entity = (CourseListEntity) result.getData();
		List<CourseModel> list = entity.getList();
		// Init and refresh drop earlier pages; only a scroll (load more) keeps them.
		if (requestId != UIHelper.LISTVIEW_ACTION_SCROLL) {
			mCourses.clear();
		}
		// After a reload, a null or empty page therefore leaves the list empty.
		if (list == null || list.isEmpty()) {
			// An empty load-more page shows data_full only the first time, because isShow is set
			// here.
			if (requestId == UIHelper.LISTVIEW_ACTION_SCROLL && !isShow) {
				isShow = true;
				CustomToast.showToast(R.string.data_full);
			}
		} else {
			mCourses.addAll(list);
		}
		// 两个课程拼成一行
		List<PracticeCourseBean> rows = new ArrayList<PracticeCourseBean>();
		// Pairs courses by index: five courses give rows (0,1), (2,3) and (4 with no right item),
		// three rows in all.
		for (int i = 0; i < mCourses.size(); i += 2) {
			PracticeCourseBean row = new PracticeCourseBean();
			row.setLeft(mCourses.get(i));
			if (i + 1 < mCourses.size()) {
				row.setRight(mCourses.get(i + 1));
			}
			rows.add(row);
		}
		// The full row list is rebuilt and handed over on every response rather than patched.
		mAdapter.updataList(rows, true);
	}

	@Override
	public void onRequestError(int requestId, AppException ex) {
		// On error mCourses and the adapter stay unchanged; only the matching header is closed as
		// FAIL.
		finishRefresh(requestId, PullToRefreshLayout.FAIL);
	}

	/**
	 * Refresh pairs with refreshFinish and scroll with loadmoreFinish; INIT and any other id close
	 * nothing.
	 */
	private void finishRefresh(int requestId, int result) {
		if (requestId == UIHelper.LISTVIEW_ACTION_REFRESH) {
			mRefreshLayout.refreshFinish(result);
		} else if (requestId == UIHelper.LISTVIEW_ACTION_SCROLL) {
			mRefreshLayout.loadmoreFinish(result);
		}
	}
}
