/*
 * Lists today's hot live rooms grouped by channel. loadData records whether the call came from a
 * pull-down, then asks MineDataManager.getSpList to fetch, with mHandler as the receiver of the
 * result. TodayHotHandler refills mChannels from the new entity, sets the adapter's image size and
 * refreshes the list. PullRefreshListener only calls loadData(true), so the handler knows to close
 * the refresh header.
 */
package com.yc.ai.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yc.ai.R;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.mine.adapter.TodayHotAdapter;
import com.yc.ai.mine.jonres.Channel;
import com.yc.ai.mine.jonres.TodayHotEntity;
import com.yc.ai.mine.utils.MineDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间首页：今日热点，按频道列出正在直播的房间；下拉刷新（PullRefreshListener）
 */
public class TodayHotFragment extends Fragment {

	private static final String tag = "TodayHotFragment";
	private MyCusListView2 mListView;
	private TodayHotAdapter mAdapter;
	private List<Channel> mChannels = new ArrayList<Channel>();
	/** 最近一次取到的全部频道，全部频道页用它（还没取到时是空的，不是 null） **/
	private TodayHotEntity entity = new TodayHotEntity();
	/**
	 * Set by the latest loadData call and read when a result arrives; overlapping loads share this
	 * one flag.
	 */
	private boolean isPullRefresh;
	private Handler mHandler = new TodayHotHandler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_today_hot_fragment, container, false);
		mListView = (MyCusListView2) view.findViewById(R.id.live_today_hot_lv);
		mListView.setDividerHeight(0);
		mAdapter = new TodayHotAdapter(getActivity(), mChannels);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullRefreshListener(this));
		// The first load passes false, so the handler leaves the refresh header alone.
		loadData(false);
		return view;
	}

	public TodayHotEntity getEntity() {
		return entity;
	}

	/**
	 * 取今日热点
	 * @param isPullRefresh 是否下拉刷新，是则数据回来后收起刷新头
	 */
	void loadData(boolean isPullRefresh) {
		this.isPullRefresh = isPullRefresh;
		MineDataManager.getInstance().getSpList(getActivity(), mHandler);
	}

	private class TodayHotHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only a message with what == 10 carries a TodayHotEntity to apply; any other message
			// skips the update.
			if (msg.what == 10) {
				// entity is replaced as a whole, so getEntity returns the newest result from here
				// on.
				entity = (TodayHotEntity) msg.obj;
				mChannels.clear();
				// A null channel list leaves the screen empty rather than throwing.
				if (entity.getList() != null) {
					mChannels.addAll(entity.getList());
				}
				mAdapter.setImageSize(entity.getImgext());
				mAdapter.notifyDataSetChanged();
			}
			// This runs for any message, including one that is not 10, so a pull-down never leaves
			// its header open.
			if (isPullRefresh) {
				mListView.onRefreshFinished();
			}
		}
	}

	// 下拉刷新
	static class PullRefreshListener implements MyCusListView2.OnRefreshListener {
		/**
		 * The fragment that owns this pull-to-refresh listener.
		 */
		final TodayHotFragment fragment;

		PullRefreshListener(TodayHotFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * A pull-down refresh asks the fragment to load the data again.
		 */
		public void toRefresh() {
			this.fragment.loadData(true);
		}
	}
}
