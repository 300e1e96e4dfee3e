/*
 * Shows a paged question-and-answer list with pull-down refresh and pull-up loading. When the host
 * is Mine_TWActivity it shows the user's own questions instead. onCreateView wires the list and
 * requests page 1. The refresh listener asks for page 1 again, or for the page after mPage. Each
 * request passes its page number as the request id, so onRequestSuccess knows whether to replace
 * or append rows and which page to record.
 */
package com.yc.ai.find.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.find.adapter.FindQuestionAdapter;
import com.yc.ai.find.bean.QuestionEntity;
import com.yc.ai.find.bean.QuestionListEntity;
import com.yc.ai.find.parser.HotPointQuestionParser;
import com.yc.ai.find.utils.CommonConfig;
import com.yc.ai.find.widget.MyPullableListView;
import com.yc.ai.mine.activity.Mine_TWActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: FindQuestionFragment
 * @classDescription: 发现 - 问答列表（在“我的提问”里显示自己的提问）
 */
public class FindQuestionFragment extends Fragment implements IRequestCallback {

	/**
	 * Items asked for per request. A reply with fewer items than this is treated as the last page.
	 */
	private static final int PAGE_SIZE = 10;

	Context mContext;
	/** 搜索时的来源 */
	String fromTag = CommonConfig.SEARCH_TAG_ASK;
	List<QuestionEntity> mQuestionList = new ArrayList<QuestionEntity>();
	private PullToRefreshLayout mRefresh;
	private MyPullableListView mListView;
	private FindQuestionAdapter mAdapter;
	/**
	 * Last page that loaded successfully. Only onRequestSuccess changes it, so a failed load-more
	 * asks for the same page again on the next pull-up.
	 */
	private int mPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_question_frm, container, false);
		mContext = getActivity();
		mRefresh = (PullToRefreshLayout) view.findViewById(R.id.find_question_refresh_view);
		mListView = (MyPullableListView) view.findViewById(R.id.find_question_listview);
		view.findViewById(R.id.find_question_search).setOnClickListener(new FindQuestionFragmentClickListener(this));
		mAdapter = new FindQuestionAdapter(mContext, R.layout.hotter_fragment_item, mQuestionList);
		mListView.setAdapter(mAdapter);
		// Pull-up starts open and stays open until onRequestSuccess sees a short page.
		mListView.setClosePullUp(false);
		mListView.setOnItemClickListener(new FindQuestionFragmentItemClickListener(this));
		mRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadData(1);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				loadData(mPage + 1);
			}
		});
		loadData(1);
		return view;
	}

	/**
	 * Chooses the parameters by host activity and posts with the page as the request id, which
	 * comes back to the callbacks as reqID.
	 */
	private void loadData(int page) {
		URLs urls;
		if (getActivity() instanceof Mine_TWActivity) {// 我的提问
			urls = QuestionListEntity.getMineListParams(page, PAGE_SIZE);
		} else {
			urls = QuestionListEntity.getListParams(page, PAGE_SIZE);
		}
		GenericDataManager.getInstance().post(mContext, page, urls, new HotPointQuestionParser(), this);
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	/**
	 * reqID 是请求的页码
	 */
	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		// Both indicators are finished because the callback does not know whether a pull-down or a
		// pull-up started the request.
		mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
		mRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		if (result.isOK()) {
			List<QuestionEntity> list = ((QuestionListEntity) result.getData()).getEntityList();
			// Page 1 comes from the first load or a pull-down, so the old rows are dropped. Any
			// later page is appended.
			if (reqID == 1) {
				mQuestionList.clear();
			}
			mPage = reqID;
			mQuestionList.addAll(list);
			mAdapter.notifyDataSetChanged();
			// 不足一页说明没有更多了
			boolean noMore = list.size() < PAGE_SIZE;
			// With 10 per page, a 7-item reply closes pull-up and shows the no-data footer. A full
			// 10-item reply leaves pull-up open, and if the next page then returns 0 items it
			// closes at that point.
			mListView.setClosePullUp(noMore);
			mListView.setNoDataFooterViewVisibility(noMore);
		} else {
			CustomToast.showToast(result.getMsg());
		}
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		// On error both indicators show failure, and the list and mPage stay as they were.
		mRefresh.refreshFinish(PullToRefreshLayout.FAIL);
		mRefresh.loadmoreFinish(PullToRefreshLayout.FAIL);
		exception.makeToast(mContext);
	}
}
