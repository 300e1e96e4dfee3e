/*
 * Drives the topic home list: row 0 is a fixed header item, and the rows after it are pages of the
 * current tab, essence when mTab is 0 and the expert list when it is 1. refreshData requests the
 * header and page 1, scrolling to the last row calls loadMore, and a header tab switch calls
 * onChangeListener. Every list request carries its page in the request id, and onRequestSuccess
 * uses that id plus mTab to drop replies that no longer match. mPage, isLoading and hasMore are
 * shared by all these paths, and each path resets or restores them.
 */
package com.yc.ai.topic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.topic.activity.MainActivity;
import com.yc.ai.topic.adapter.TopicMainAdapter;
import com.yc.ai.topic.entity.EssenceListEntity;
import com.yc.ai.topic.entity.HotterListEntity;
import com.yc.ai.topic.entity.TopicMainEntity;
import com.yc.ai.topic.inter.AllPatchworkParameter;
import com.yc.ai.topic.mainwidget.DataChangeListener;
import com.yc.ai.topic.mainwidget.TopicTotalEntity;
import com.yc.ai.topic.parser.EssenceCommentListParser;
import com.yc.ai.topic.parser.HotterListParser;
import com.yc.ai.topic.parser.TopMainParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题首页：头部为各栏目入口（TopicMainEntity），下面按头部的标签显示主要观点或达人经列表。
 * 标题栏点击刷新，滑到底部加载下一页。
 */
public class TopicFragment extends Fragment implements IRequestCallback, DataChangeListener {

	private static final int REQUEST_HEAD = 0;
	private static final int REQUEST_ESSENCE = 1;
	private static final int REQUEST_HOTTER = 2;
	/**
	 * Also the end-of-data threshold: a page with fewer than 10 items stops paging.
	 */
	private static final int PAGE_SIZE = 10;
	/** 没有更多数据 */
	private static final int CODE_NO_MORE = 103;

	private ListView mListView;
	private RelativeLayout mLoadingLayout;
	private View mFooterView;
	private TopicMainAdapter mAdapter;
	/** 第一项为头部，其后为当前标签的列表 */
	private List<TopicTotalEntity> mList = new ArrayList<TopicTotalEntity>();
	/**
	 * Created once and reused: each page-1 reply clears mList and puts this same object back
	 * first.
	 */
	private TopicTotalEntity mHead;
	/** 当前标签：0 主要观点，1 达人经 */
	private int mTab = 0;
	private int mPage = 1;
	private boolean isLoading = false;
	private boolean hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.topic_main_listview);
		mLoadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
		mFooterView = inflater.inflate(R.layout.footer_layout, null);

		mHead = new TopicTotalEntity();
		mHead.setType(TopicTotalEntity.TOPIC_HEAD_TYPE);
		// Starts with an empty TopicMainEntity whose results is null until the header reply
		// replaces it.
		mHead.setTopMainEntity(new TopicMainEntity());
		mList.add(mHead);
		mAdapter = new TopicMainAdapter(getActivity(), mList, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling stops with the last row visible; loadMore itself
				// ignores the call while a request is pending or after the end is reached.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mLoadingLayout.setVisibility(View.VISIBLE);
		refreshData();
		return view;
	}

	/**
	 * 重新加载头部和当前标签的第一页
	 */
	public void refreshData() {
		// Skipped when detached, since every post call below needs getActivity() as its context.
		if (getActivity() == null) {
			return;
		}
		mPage = 1;
		hasMore = true;
		GenericDataManager.getInstance().post(getActivity(), REQUEST_HEAD, AllPatchworkParameter.getTopicAssortment(),
				new TopMainParser(), this);
		loadList();
	}

	/**
	 * 加载当前标签的下一页
	 */
	public void loadMore() {
		if (isLoading || !hasMore) {
			return;
		}
		// The page is advanced before the request so that loadList encodes it; onRequestError
		// steps it back if that page fails.
		mPage++;
		mListView.addFooterView(mFooterView, null, false);
		loadList();
	}

	private void loadList() {
		isLoading = true;
		String uid = UILApplication.getInstance().getUid() + "";
		if (mTab == 0) {
			URLs urls = AllPatchworkParameter.getTopicEssenceParams(mPage, PAGE_SIZE, uid);
			// The request id encodes both page and kind: page 3 of essence is 1 + 10 * 3 = 31, and
			// page 3 of the expert list is 32.
			GenericDataManager.getInstance().post(getActivity(), REQUEST_ESSENCE + 10 * mPage, urls,
					new EssenceCommentListParser(), this);
		} else {
			URLs urls = AllPatchworkParameter.getTopicHotterParams(mPage, PAGE_SIZE, uid);
			GenericDataManager.getInstance().post(getActivity(), REQUEST_HOTTER + 10 * mPage, urls, new HotterListParser(),
					this);
		}
	}

	/**
	 * 头部标签切换：0 主要观点，1 达人经
	 */
	@Override
	public void onChangeListener(int type) {
		// Re-selecting the current tab does nothing; a real switch restarts at page 1, and the
		// page-1 reply then replaces the old tab's rows.
		if (type == mTab) {
			return;
		}
		mTab = type;
		mPage = 1;
		hasMore = true;
		loadList();
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> requestResult) {
		if (requestId == REQUEST_HEAD) {
			TopicMainEntity head = (TopicMainEntity) requestResult.getData();
			if (head != null) {
				mHead.setTopMainEntity(head);
				mAdapter.notifyDataSetChanged();
			}
			return;
		}
		// 请求号带着页数：刷新后晚到的旧页、标签已切换时上一标签的返回都忽略
		if (requestId / 10 != mPage) {
			return;
		}
		// Only the kind digit is kept, so 31 becomes 1 and is then checked against mTab.
		requestId %= 10;
		if ((requestId == REQUEST_ESSENCE) != (mTab == 0)) {
			return;
		}
		List<TopicTotalEntity> items;
		if (requestId == REQUEST_ESSENCE) {
			items = ((EssenceListEntity) requestResult.getData()).getResults();
		} else {
			items = ((HotterListEntity) requestResult.getData()).getResults();
		}
		// Page 1 replaces the list, keeping the header item first; later pages append.
		if (mPage == 1) {
			mList.clear();
			mList.add(mHead);
		}
		if (items != null) {
			mList.addAll(items);
		}
		// Paging stops on CODE_NO_MORE, a null list or a short page; for example, 7 items with
		// PAGE_SIZE 10 sets hasMore to false.
		hasMore = !(requestResult.getCode() == CODE_NO_MORE || items == null || items.size() < PAGE_SIZE);
		if (!hasMore) {
			// The end-of-data toast appears only past page 1 and only while attached, since
			// getString needs a context.
			if (mPage > 1 && getActivity() != null) {
				Toast.makeText(getActivity(), getString(R.string.data_full), Toast.LENGTH_SHORT).show();
			}
		}
		mAdapter.notifyDataSetChanged();
		finishLoading();
	}

	@Override
	public void onRequestError(int requestId, AppException e) {
		// Header failures and replies for a page that is no longer current are ignored; a failed
		// later page rolls mPage back so the next scroll retries it.
		if (requestId != REQUEST_HEAD && requestId / 10 == mPage) {
			if (mPage > 1) {
				mPage--;
			}
			finishLoading();
		}
	}

	private void finishLoading() {
		// Clearing isLoading here is what lets loadMore run again.
		isLoading = false;
		mLoadingLayout.setVisibility(View.GONE);
		mListView.removeFooterView(mFooterView);
		// 停止标题栏的刷新动画
		if (MainActivity.refreshImg != null) {
			MainActivity.refreshImg.clearAnimation();
		}
	}
}
