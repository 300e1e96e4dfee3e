/*
 * Shows a paged list of stocks ranked in one direction, descending for type 0 and ascending for
 * type 1, and keeps their prices live through two subscriptions posted on the event bus. One rank
 * request is built for the type; its index and count are rewritten and it is posted again on first
 * load, refresh, load-more and when scrolling settles. Rank replies are applied to mDataList
 * according to mRankState, then a real-time quote subscription is posted for the reply's codes.
 * Quote replies fill in names and prices. onDestroy cancels both subscriptions and unregisters.
 */
package com.yc.ai.hq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.common.widget.pullableview.PullableListView;
import com.yc.ai.hq.adapter.RankAdapter;
import com.yc.ai.hq.domain.LoginStateInfo;
import com.yc.ai.hq.ui.customview.TitleBarView;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;
import component.yc.ai.hq.domain.RANK;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class HQRankActivity extends CommandBaseActivity {

	private static final String tag = "HQRankActivityEx";
	
	/**
	 * Page length used for first-load, refresh and load-more requests, and for deciding whether a
	 * reply leaves pull-up open.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * These values match mCurrentRankType as read from the "rankType" extra.
	 */
	public static final int RANK_DESC = 0;
	public static final int RANK_ASC = 1;
	/**
	 * Set just before each request is posted and read when a rank reply arrives, so each reply is
	 * applied under whatever state is current when it comes in.
	 */
	enum RankState
	{
		RANKSTATE_INIT,		//请求开始状态
		RANKSTATE_REFRESH,	//下拉刷新阶段
		RANKSTATE_SCOLL,	//滚动列表数据未停止阶段
		RANKSTATE_STILL,	//滚动列表数据后已经停留确定可视列表阶段
		RANKSTATE_LOAD		//上拉加载更多阶段
	}
	private RankState	mRankState = RankState.RANKSTATE_INIT;
	
	private int mCurrentRankType;
	
	private TitleBarView mTitleBar;
	private PullToRefreshLayout mRefreshView;
	private PullableListView mListView;
	
	/**
	 * The same list instance is handed to RankAdapter, so edits here show once
	 * notifyDataSetChanged is called.
	 */
	private List<HQ> mDataList;

	/**
	 * Only the request for mCurrentRankType is built. For a type other than 0 or 1 neither exists,
	 * and addRequest and cancleRequest post nothing.
	 */
	private AppRequest mascrankRequest;
	private AppRequest mdescrankRequest;
	private AppRequest mrealhqRequest;
	
	/**
	 * Latest window reported by onScroll, read when scrolling settles to request quotes for just
	 * those rows.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	
	private RankAdapter mAdapter;

	public static void startAction(Context ctx, int rankType) {
		Intent intent = new Intent(ctx, HQRankActivity.class);
		intent.putExtra("rankType", rankType);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq_rank);
		
		// A missing extra defaults to 0, the descending list.
		mCurrentRankType = getIntent().getIntExtra("rankType", 0);
		
		mDataList = new ArrayList<HQ>();
		
		// initRequest runs before initView so the request object exists before any listener
		// installed there can reach addRequest.
		initRequest();
		initView();
		
		// Sticky registration also delivers events that were posted as sticky before this point.
		EventBus.getDefault().registerSticky(this);
	}
	
	private void initView() {
		mTitleBar = (TitleBarView)findViewById(R.id.tbv_hq_rank_title);
		mTitleBar.setBackOnClickListener(UIHelper.finish(this));
		mTitleBar.setTitleText(getTitleString());
		
		mRefreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mListView = (PullableListView) findViewById(R.id.lv_stocks);
		
		mRefreshView.setOnFirstLoadListener(new PullToRefreshLayout.OnFirstLoadListener() {
			@Override
			public void onFirshLoad() {
				mRankState = RankState.RANKSTATE_INIT;
				addRequest(0,PAGE_SIZE);
			}
		});
		
		mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mRankState = RankState.RANKSTATE_REFRESH;
				addRequest(0,PAGE_SIZE);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mRankState = RankState.RANKSTATE_LOAD;
				// Loading more continues from the current size: with 40 rows, this asks for index
				// 40 and count 20.
				addRequest(mDataList.size(),PAGE_SIZE);
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d(tag,"scrollState = " + scrollState);
				// When the list stops or is flung, the visible window is requested again. For
				// example, first item 12 and 9 visible asks for index 12 and count 9. A touch
				// scroll only marks SCOLL and sends nothing.
				if(scrollState == SCROLL_STATE_IDLE || scrollState ==SCROLL_STATE_FLING){
					if(mFirstVisibleItem >= 0 && mVisibleItemCount > 0 && mDataList.size() > 0){
						mRankState = RankState.RANKSTATE_STILL;
						addRequest(mFirstVisibleItem,mVisibleItemCount);
					}
				}else{
					mRankState = RankState.RANKSTATE_SCOLL;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
					mFirstVisibleItem = firstVisibleItem;
					mVisibleItemCount = visibleItemCount;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HQ hq = mDataList.get(position);
				HQDetailActivity.startAction(HQRankActivity.this,hq.code,hq.name);
			}
			
		});
		
		mAdapter = new RankAdapter(this,R.layout.hq_rank_item,mDataList);
		mListView.setAdapter(mAdapter);
		
		// Both pull gestures stay closed until the first rank reply opens them.
		mListView.setClosePullDown(true);
		mListView.setClosePullUp(true);
	}
	
	private void initRequest() {
		if(mCurrentRankType == 0){
			mdescrankRequest = new AppRequest();
			mdescrankRequest.commandid = 3001;
			mdescrankRequest.opreate = OperateFunction.OF_SUBSCRIBE;
			
			mdescrankRequest.codes = new String[1];
			mdescrankRequest.codes[0] = "60.PH";
			// count mirrors the length of the codes array.
			mdescrankRequest.count = mdescrankRequest.codes.length;
			mdescrankRequest.msgtype = MessageType.MT_REALRANK;
			// Starting window of one page. addRequest overwrites it before every post.
			mdescrankRequest.rankindex = 0;
			mdescrankRequest.rankcount = 20;
			mdescrankRequest.rankdirection = "desc";
		}else if(mCurrentRankType == 1){
			mascrankRequest = new AppRequest();
			mascrankRequest.commandid = 3001;
			mascrankRequest.opreate = OperateFunction.OF_SUBSCRIBE;
			
			mascrankRequest.codes = new String[1];
			mascrankRequest.codes[0] = "60.PH";
			mascrankRequest.count = mascrankRequest.codes.length;
			mascrankRequest.msgtype = MessageType.MT_REALRANK;
			mascrankRequest.rankindex = 0;
			mascrankRequest.rankcount = 20;
			mascrankRequest.rankdirection = "asc";
		}
	}
	
	@Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
	private void onLoginStateEvent(LoginStateInfo info) {
		int currentLoginState = info.getCurrentState();
		// For states 0 or 1, the request is posted again with its last index and count.
		if(currentLoginState == 0 || currentLoginState == 1){
			addRequest();
		}
	}
	
	@Subscriber(mode = ThreadMode.MAIN,tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
	public void onHQEvent(HQ data){
		Log.d(tag,"code = " + data.code + ",name = " + data.name + ", last = " + data.last);
		// Quotes missing last, preclose or name are ignored entirely.
		if (!(data.has_last && data.has_preclose && data.has_name)) {
			return;
		}
		
		// i is declared outside the loop so it still tells after the loop whether a row matched. A
		// value equal to the size means none did, and the list is not redrawn.
		int i = 0;
		for(i = 0; i < mDataList.size(); i++) {
			HQ hq = mDataList.get(i);
			if (hq.code.equals(data.code)) {
				hq.name = data.name;
				hq.last = data.last;
				hq.preclose = data.preclose;
				break;
			}
		}
		
		if (i != mDataList.size()) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Subscriber(mode = ThreadMode.MAIN,tag = EventBusTagConstant.HQ_RANK_DATA_TAG)
	public void onRANKEvent(RANK rank){
		Log.d(tag,"codes = " + rank.codes + ",start = " + rank.start + ",count = " + rank.count);
		// The quotes tab's 领涨/领跌 ranks come on the same tag; only this list's direction is drawn.
		if (!(mCurrentRankType == RANK_DESC ? "desc" : "asc").equals(rank.direction)) {
			return;
		}
		
		// end stays 0 in the SCOLL state, so the loop writes nothing, but the quote subscription
		// below is still posted.
		int start = rank.start;
		int end = 0;
		if (mRankState == RankState.RANKSTATE_INIT || mRankState == RankState.RANKSTATE_REFRESH) {
			mListView.setClosePullDown(false);
			// A full page leaves pull-up open for more. A short page closes it: a count of 20
			// keeps loading possible, 13 ends it, and so does a count of 0.
			mListView.setClosePullUp(rank.count > 0 && (rank.count)%PAGE_SIZE == 0 ? false : true);
			// The first page and a refresh rebuild the list from row 0 with exactly rank.count
			// rows.
			mDataList.clear();
			start = 0;
			end = rank.count;
			if (mRankState == RankState.RANKSTATE_REFRESH) {
				mRefreshView.refreshFinish(0);
			}
		}
		else if (mRankState == RankState.RANKSTATE_STILL) {
			// A settled scroll rewrites codes in the window the reply covers. Rows beyond the
			// current size are appended.
			start = rank.start;
			end = rank.start + rank.count;
		}
		else if (mRankState == RankState.RANKSTATE_LOAD) {
			mListView.setClosePullDown(false);
			mListView.setClosePullUp(rank.count > 0 && (rank.count)%PAGE_SIZE == 0 ? false : true);
			start = rank.start;
			end = rank.start + rank.count;
			mRefreshView.loadmoreFinish(0);
		}
		
		// i walks list rows from start while pos walks rank.codes from 0. With start 40 and count
		// 20 on a 40-row list, rows 40–59 are all appended from codes 0–19.
		for (int i = start, pos = 0; i < end; i++) {
			HQ hq = null;
			if (i < mDataList.size()) {
				hq = mDataList.get(i);
				// Only the code is replaced. The row keeps the previous stock's name and prices
				// until a quote for the new code arrives.
				hq.code = rank.codes[pos++];
			}
			else {
				hq = new HQ();
				hq.code = rank.codes[pos++];
				mDataList.add(hq);
			}						
		}

		// The quote subscription is pointed at exactly the codes in this reply.
		addRealRequest(rank.codes);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Writes the window into the request for this type, then posts it.
	 */
	private void addRequest(int startPos,int count) {
		Log.d(tag,"startPos = " + startPos + ", count = " +count);
		if(mCurrentRankType == 0){
			mdescrankRequest.rankindex = startPos;
			mdescrankRequest.rankcount = count;
		}else if(mCurrentRankType == 1){
			mascrankRequest.rankindex = startPos;
			mascrankRequest.rankcount = count;
		}
		addRequest();
	}
	
	private void addRequest() {
		if(mCurrentRankType == 0){
			EventBus.getDefault().post(mdescrankRequest,EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		}else if(mCurrentRankType == 1){
			EventBus.getDefault().post(mascrankRequest,EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		}
	}
	
	/**
	 * One request object is created and reused. Its codes are swapped on each call, so it always
	 * holds the latest list sent.
	 */
	private void addRealRequest(String[] stocks) {
		if (mrealhqRequest == null) {
			mrealhqRequest = new AppRequest();
			mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
			mrealhqRequest.codes = stocks;
			mrealhqRequest.count = mrealhqRequest.codes.length;
			mrealhqRequest.commandid = 3000;
			mrealhqRequest.msgtype = MessageType.MT_REALHQ;
		}
		mrealhqRequest.codes = stocks;
		mrealhqRequest.count = stocks.length;
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
	}
	
	private void cancleRealRequest() {
		if (mrealhqRequest != null) {
			// Posts the request with its current codes, which are those of the last rank reply.
			EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		}
	}
	
	private void cancleRequest() {
		if(mCurrentRankType == 0){
			EventBus.getDefault().post(mdescrankRequest,EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		}else if(mCurrentRankType == 1){
			EventBus.getDefault().post(mascrankRequest,EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Both subscriptions are cancelled before this object stops receiving events.
		cancleRealRequest();
		cancleRequest();
		EventBus.getDefault().unregister(this);
	}

	private String getTitleString() {
		// Any type other than RANK_DESC or RANK_ASC leaves the title empty.
		String result = "";
		switch (mCurrentRankType) {
		case RANK_DESC:
			result = "领涨股";
			break;
		case RANK_ASC:
			result = "领跌股";
			break;
		default:
			break;
		}
		return result;
	}
}
