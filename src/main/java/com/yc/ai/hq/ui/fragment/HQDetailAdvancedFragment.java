/*
 * Shows one stock or index. It has a quote header; a chart that switches among intraday, day,
 * week, month and four minute K-line periods; and a pager of five information pages inside a
 * pull-to-refresh scroll view. onCreate reads the code and name from the arguments, builds three
 * subscription requests and registers on the EventBus. onResume posts the quote and one-minute
 * subscriptions, plus the K-line one when a K chart is selected, and onStop cancels them. Pushed
 * quotes update the header and chart, and pushed K data feeds the chart. A pull gesture goes to
 * the current page, which reports back through onResult; the pager is then resized to fit that
 * page's content.
 */
package com.yc.ai.hq.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CustomerPopupWindow;
import com.yc.ai.common.widget.SimpleViewPagerIndicator;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.common.widget.pullableview.PullableScrollView;
import com.yc.ai.group.inte.RemoveStockIntef;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.hq.domain.LoginStateInfo;
import com.yc.ai.hq.domain.StockInformationInfo;
import com.yc.ai.hq.listener.OnMoveListener;
import com.yc.ai.hq.ui.HQZSDetailLandscapeActivity;
import com.yc.ai.hq.ui.customview.ChartPortaitViewEX;
import com.yc.ai.hq.ui.customview.ChartPortaitViewEX.OperationType;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.KDATA;
import component.yc.ai.hq.domain.KDataCycle;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 个股、指数详情：行情头部，分时、日K、周K、月K、分钟K图(双击进横屏)，下方股吧、盘口、新闻、公告、研报分页。
 * 行情由推送刷新：tag "4" 实时行情，tag "6" K数据(一分钟K画分时)。
 */
public class HQDetailAdvancedFragment extends Fragment implements CustomerPopupWindow.OnPopupWindowItemClick,
		OnMoveListener, HQBaseFragment.OnResultListener {
	private static final String tag = "HQDetailAdvancedFragment";

	/** 图表的序号，与横屏页相同：0分时，1日K，2周K，3月K，4到7为5、15、30、60分钟 */
	private static final int[] CHART_CYCLES = { KDataCycle.KDC_MINUTE1, KDataCycle.KDC_DAY, KDataCycle.KDC_WEEK,
			KDataCycle.KDC_MONTH, KDataCycle.KDC_MINUTE5, KDataCycle.KDC_MINUTE15, KDataCycle.KDC_MINUTE30,
			KDataCycle.KDC_MINUTE60 };
	private static final OperationType[] CHART_TYPES = { OperationType.FS, OperationType.DAY, OperationType.WEEK,
			OperationType.MONTH, OperationType.MIN_5, OperationType.MIN_15, OperationType.MIN_30,
			OperationType.MIN_120 };

	/**
	 * Null when no arguments were given. Every push handler drops data unless its code equals
	 * this.
	 */
	protected String mCode;
	protected String mName;

	/**
	 * These three are package-private so the static listener classes at the end of the class can
	 * reach them through their fragment reference.
	 */
	CustomerPopupWindow mPopupWindow;
	SimpleViewPagerIndicator mIndicatorView;
	ViewPager mViewPager;

	private View mLayout;
	private PullToRefreshLayout mRefreshView;
	private PullableScrollView mScrollView;
	private ChartPortaitViewEX mChartView;
	private TextView[] mChartTabs;
	private TextView mTvMinute;
	private HeadViewHolder mHeadHolder;
	/**
	 * A page's index in this list is its pager position and its indicator tab index.
	 */
	private List<HQBaseFragment> mFragments;
	/**
	 * Index into CHART_CYCLES and CHART_TYPES. 0 is the intraday chart; any value above 0 means
	 * mklineRequest is subscribed while the fragment is resumed.
	 */
	private int mCurrentChart;
	/** 1 下拉刷新中，2 上拉加载中，0 无 */
	private int mPullAction;
	/** 打开横屏后等待返回的图表序号 */
	private boolean mWaitLandscape;
	/**
	 * Used only to post mRefreshPageRunnable. onDestroyView removes its callbacks so no refresh
	 * runs after the views are gone.
	 */
	private final Handler mHandler = new Handler();

	private AppRequest mrealhqRequest;
	private AppRequest mMinuteRequest;
	private AppRequest mklineRequest;

	/**
	 * Must be set before onCreateView, because initCloseView checks it only there.
	 */
	private RemoveStockIntef mRemoveStockListener;

	private int mRedColor;
	private int mGreenColor;

	private class HeadViewHolder {
		TextView tvNumeric;
		TextView tvDiff;
		TextView tvRange;
		TextView tvHigh;
		TextView tvLow;
		TextView tvOpen;
		TextView tvVol;
		TextView tvAmt;
	}

	public static HQDetailAdvancedFragment newInstance(String code, String name) {
		HQDetailAdvancedFragment fragment = new HQDetailAdvancedFragment();
		fragment.setArguments(genArguments(code, name));
		return fragment;
	}

	protected static Bundle genArguments(String code, String name) {
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		bundle.putString("name", name);
		return bundle;
	}

	public String getCode() {
		return mCode;
	}

	/**
	 * 聊天中添加的股票：显示关闭栏，点关闭时交给listener移除
	 */
	public void setOnRemoveStockListener(RemoveStockIntef listener, int fixType) {
		mRemoveStockListener = listener;
	}

	/**
	 * 分钟K按钮弹出选择框
	 */
	protected View.OnClickListener genPopupClickListener() {
		return new ShowPopupListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCode = bundle.getString("code");
			mName = bundle.getString("name");
		}
		mRedColor = getResources().getColor(R.color.hq_red);
		mGreenColor = getResources().getColor(R.color.hq_green);
		initRequest();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.hq_detail_fragment, container, false);
		initCloseView();
		initHeadView();
		initChartView();
		initInformationView();
		return mLayout;
	}

	private void initCloseView() {
		View closeView = mLayout.findViewById(R.id.ll_hq_detail_close);
		// With no remove listener the close bar stays hidden.
		if (mRemoveStockListener == null) {
			closeView.setVisibility(View.GONE);
			return;
		}
		closeView.setVisibility(View.VISIBLE);
		((TextView) mLayout.findViewById(R.id.tv_hq_detail_close_name)).setText(mName + "(" + mCode + ")");
		mLayout.findViewById(R.id.iv_hq_detail_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				mRemoveStockListener.sendRemoveStockFragment(HQDetailAdvancedFragment.this, mCode, mName);
			}
		});
	}

	private void initHeadView() {
		mHeadHolder = new HeadViewHolder();
		mHeadHolder.tvNumeric = (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_numeric);
		mHeadHolder.tvDiff = (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_diff);
		mHeadHolder.tvRange = (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_range);
		mHeadHolder.tvHigh = (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_high);
		mHeadHolder.tvLow = (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_low);
		mHeadHolder.tvOpen = (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_jk);
		mHeadHolder.tvVol = (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_vol);
		mHeadHolder.tvAmt = (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_amt);
	}

	private void initChartView() {
		mChartView = (ChartPortaitViewEX) mLayout.findViewById(R.id.cpv_hq_detail_chart);
		mChartView.setCode(mCode);
		mChartView.setOnMoveListener(this);
		// A double tap opens the landscape page for the current chart index.
		mChartView.setOnDoubleClick(new UIHelper.OnDoubleClickListen() {
			@Override
			public void doubleClick() {
				openLandscape();
			}
		});

		mChartTabs = new TextView[] { (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_fs),
				(TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_day_kline),
				(TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_week_kline),
				(TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_month_kline) };
		// Tab i selects chart i, so these four views must stay in the order of chart indices 0 to
		// 3.
		for (int i = 0; i < mChartTabs.length; i++) {
			final int index = i;
			mChartTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					setChartSelector(index);
				}
			});
		}
		mTvMinute = (TextView) mLayout.findViewById(R.id.tv_hq_zs_stock_head_minute);
		mTvMinute.setOnClickListener(genPopupClickListener());

		// The four popup rows map to chart indices 4 to 7 in onPopupWindowItemClick, in the same
		// order as CHART_CYCLES.
		List<String> minuteItems = new ArrayList<String>();
		minuteItems.add("5\u5206\u949f");
		minuteItems.add("15\u5206\u949f");
		minuteItems.add("30\u5206\u949f");
		minuteItems.add("60\u5206\u949f");
		mPopupWindow = new CustomerPopupWindow(getActivity(), 1);
		mPopupWindow.setDataSource(minuteItems);
		mPopupWindow.setOnItemClick(this);

		// Applies mCurrentChart: 0 on first creation, or the earlier choice when the view is
		// rebuilt.
		setChartSelector(mCurrentChart);
	}

	private void initInformationView() {
		mRefreshView = (PullToRefreshLayout) mLayout.findViewById(R.id.refresh_view);
		mScrollView = (PullableScrollView) mLayout.findViewById(R.id.sv_hq_detail);
		mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The pull type is remembered so onResult knows whether to call refreshFinish or
				// loadmoreFinish.
				mPullAction = UIHelper.LISTVIEW_DOWN_UPDATE_STATE;
				getCurrentFragment().onRefresh();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mPullAction = UIHelper.LISTVIEW_UP_UPDATE_STATE;
				getCurrentFragment().onLoadMore();
			}
		});

		// Position 1 gets a different handicap page for an index than for a single stock.
		boolean isZS = Util.isZSStock(mCode);
		mFragments = new ArrayList<HQBaseFragment>();
		mFragments.add(HQStockListFragment.newInstance(mCode));
		mFragments.add(isZS ? HQZSHandicapFragment.newInstance(mCode) : HQGGHandicapFragment.newInstance(mCode));
		mFragments.add(HQStockNewsListFragment.newInstance(mCode, HQStockNewsListFragment.DATA_TYPE_NEWS));
		mFragments.add(HQStockNewsListFragment.newInstance(mCode, HQStockNewsListFragment.DATA_TYPE_ANNUNCIATE));
		mFragments.add(HQStockNewsListFragment.newInstance(mCode, HQStockNewsListFragment.DATA_TYPE_RESEARCHREPORT));
		String[] titles = new String[mFragments.size()];
		for (int i = 0; i < mFragments.size(); i++) {
			mFragments.get(i).setOnResultListener(this);
			// Titles come from consecutive type values starting at STOCKFORUM, so page i must
			// match type STOCKFORUM + i.
			titles[i] = StockInformationInfo.getInformationNameByType(StockInformationInfo.STOCKFORUM + i);
		}

		mIndicatorView = (SimpleViewPagerIndicator) mLayout.findViewById(R.id.svpi_hq_detail_indicator);
		mIndicatorView.setTitles(titles);
		mIndicatorView.setOnTabOnClickListener(new TabClickListener(this));

		mViewPager = (ViewPager) mLayout.findViewById(R.id.vp_hq_detail);
		// 页面放在Activity的FragmentManager里，以ViewPager的id区分，每个详情页用各自的id
		mViewPager.setId(View.generateViewId());
		// All five pages stay alive off screen, so their state survives tab switches.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.setOnPageChangeListener(new IndicatorPageChangeListener(this));
		mViewPager.setAdapter(new InformationPagerAdapter(getFragmentManager()));
		// 默认显示盘口
		mViewPager.setCurrentItem(StockInformationInfo.HANDICAP - 1);
		// 直接跳页时ViewPager不报滑动，标签栏自己移过去
		mIndicatorView.scroll(StockInformationInfo.HANDICAP - 1, 0);
	}

	private HQBaseFragment getCurrentFragment() {
		return mFragments.get(mViewPager.getCurrentItem());
	}

	/**
	 * 当前页能否下拉、上拉，以及分页高度：ViewPager在ScrollView中，高度取当前页内容的高度
	 */
	private void refreshPageState() {
		// A posted runnable can run after the fragment is detached, or before the pager exists, so
		// both cases are checked.
		if (mViewPager == null || !isAdded()) {
			return;
		}
		HQBaseFragment fragment = getCurrentFragment();
		// Pull gestures follow the current page; for example, a page that cannot load more closes
		// the pull-up gesture.
		mScrollView.setClosePullDown(!fragment.canPullDown());
		mScrollView.setClosePullUp(!fragment.canPullUp());
		View page = fragment.getView();
		// A width of 0 means the pager has not been laid out yet. The page is measured on a later
		// refresh instead.
		if (page != null && mViewPager.getWidth() > 0) {
			// The page is measured at the pager's exact width with unbounded height to get its
			// full content height. That height is then raised to hq_detail_page_min_height if
			// lower, so a short page still fills the area. Layout params are set only on a change,
			// which avoids a layout pass when nothing moved.
			page.measure(View.MeasureSpec.makeMeasureSpec(mViewPager.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int height = Math.max(page.getMeasuredHeight(), getResources().getDimensionPixelSize(R.dimen.hq_detail_page_min_height));
			ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
			if (params.height != height) {
				params.height = height;
				mViewPager.setLayoutParams(params);
			}
		}
	}

	private final Runnable mRefreshPageRunnable = new Runnable() {
		@Override
		public void run() {
			refreshPageState();
		}
	};

	/**
	 * Removing before posting collapses several requests made in one message-loop turn into a
	 * single refresh; a quote push and a page switch together measure only once.
	 */
	private void postRefreshPageState() {
		mHandler.removeCallbacks(mRefreshPageRunnable);
		mHandler.post(mRefreshPageRunnable);
	}

	@Override
	public void onResult(boolean result, HQBaseFragment fragment) {
		// mPullAction is reset after each result, so a result that no pull caused only triggers
		// the pager resize.
		if (mPullAction == UIHelper.LISTVIEW_DOWN_UPDATE_STATE) {
			mRefreshView.refreshFinish(result ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
		} else if (mPullAction == UIHelper.LISTVIEW_UP_UPDATE_STATE) {
			mRefreshView.loadmoreFinish(result ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
		}
		mPullAction = UIHelper.LISTVIEW_NO_UPDATE_STATE;
		postRefreshPageState();
	}

	private class InformationPagerAdapter extends FragmentPagerAdapter {
		InformationPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		/**
		 * Called each time the current page settles, so page switches update both the pull state
		 * and the pager height.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			postRefreshPageState();
		}
	}

	/**
	 * 切换图表，序号与横屏页相同
	 */
	private void setChartSelector(int index) {
		int selectColor = getResources().getColor(R.color.hq_tab_text_selected_color);
		int normalColor = getResources().getColor(R.color.hq_tab_text_normal_color);
		for (TextView tv : mChartTabs) {
			tv.setTextColor(normalColor);
		}
		mTvMinute.setTextColor(normalColor);
		mTvMinute.setText("\u5206\u949f");
		// Indices 0 to 3 highlight a tab. Indices 4 to 7 highlight the minute button and show
		// entry index - 4 of hq_minute_kline_names; for example, 6 shows entry 2.
		if (index < mChartTabs.length) {
			mChartTabs[index].setTextColor(selectColor);
		} else {
			mTvMinute.setTextColor(selectColor);
			mTvMinute.setText(getResources().getStringArray(R.array.hq_minute_kline_names)[index - mChartTabs.length]);
		}
		// 换图表时退订原来的K线，再按新周期订阅
		if (mCurrentChart > 0 && isResumed()) {
			cancleKLineRequest();
		}
		mCurrentChart = index;
		mChartView.swithType(CHART_TYPES[index]);
		if (index > 0) {
			// The request object is shared, so its cycle is rewritten here. When the fragment is
			// not resumed, the next onResume posts it with this cycle.
			mklineRequest.kdcycle = CHART_CYCLES[index];
			if (isResumed()) {
				EventBus.getDefault().post(mklineRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
			}
		}
	}

	@Override
	public void onPopupWindowItemClick(int position) {
		// Positions outside 0 to 3 only close the popup.
		if (position >= 0 && position < 4) {
			setChartSelector(mChartTabs.length + position);
		}
		mPopupWindow.dismiss();
	}

	/**
	 * Passes whether the stock is in the user's selected list. It also sets mWaitLandscape, so
	 * only the fragment that opened the landscape page reacts to its return event.
	 */
	private void openLandscape() {
		mWaitLandscape = true;
		boolean isSelect = new HQDBStockSelectManager().query(UILApplication.getInstance().getUid(), mCode);
		HQZSDetailLandscapeActivity.startAction(getActivity(), mName, mCode, mCurrentChart, isSelect);
	}

	/**
	 * 横屏页返回时带回所选图表
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_NOTIFY_LANDSCAPE_TAB_TAG)
	private void onLandscapeBack(Integer index) {
		// Other detail fragments on the bus ignore the event because their flag is false. The flag
		// is cleared here so that a later event is ignored too.
		if (mWaitLandscape && mChartView != null) {
			mWaitLandscape = false;
			setChartSelector(index);
		}
	}

	/**
	 * Three requests with distinct command ids: real-time quotes, one-minute K data for the
	 * intraday chart, and a K-line request whose cycle setChartSelector changes. The day cycle is
	 * only its starting value.
	 */
	private void initRequest() {
		mrealhqRequest = new AppRequest();
		mrealhqRequest.commandid = 5000;
		mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mrealhqRequest.codes = new String[] { mCode };
		mrealhqRequest.count = mrealhqRequest.codes.length;
		mrealhqRequest.msgtype = MessageType.MT_REALHQ;

		mMinuteRequest = new AppRequest();
		mMinuteRequest.commandid = 5001;
		mMinuteRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mMinuteRequest.codes = new String[] { mCode };
		mMinuteRequest.count = mMinuteRequest.codes.length;
		mMinuteRequest.msgtype = MessageType.MT_REALKDATA;
		mMinuteRequest.kdcycle = KDataCycle.KDC_MINUTE1;

		mklineRequest = new AppRequest();
		mklineRequest.commandid = 5002;
		mklineRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mklineRequest.codes = new String[] { mCode };
		mklineRequest.count = mklineRequest.codes.length;
		mklineRequest.msgtype = MessageType.MT_REALKDATA;
		mklineRequest.kdcycle = KDataCycle.KDC_DAY;
	}

	private void addRequest() {
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mMinuteRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		// Posted only for K charts; the intraday chart needs just the one-minute stream above.
		if (mCurrentChart > 0) {
			EventBus.getDefault().post(mklineRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		}
	}

	private void cancleKLineRequest() {
		EventBus.getDefault().post(mklineRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
	}

	/**
	 * Mirrors addRequest, cancelling the K-line request only when a K chart is selected.
	 */
	private void cancleRequest() {
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mMinuteRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		if (mCurrentChart > 0) {
			cancleKLineRequest();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		addRequest();
	}

	@Override
	public void onStop() {
		super.onStop();
		cancleRequest();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A pending page refresh would otherwise touch views that no longer exist.
		mHandler.removeCallbacks(mRefreshPageRunnable);
		// 分页在Activity的FragmentManager里，详情页单独离开(移除或被ViewPager detach)时一起移除；
		// Activity销毁时分页随它销毁，不再提交
		FragmentManager fm = getFragmentManager();
		if (fm != null && mFragments != null && (isRemoving() || isDetached())) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment fragment : mFragments) {
				if (fragment.isAdded()) {
					ft.remove(fragment);
				}
			}
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
	private void onLoginStateEvent(LoginStateInfo info) {
		// Resubscribes only while resumed, so a stopped fragment stays unsubscribed.
		if (isResumed() && (info.getCurrentState() == 0 || info.getCurrentState() == 1)) {
			addRequest();
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
	public void onHQEvent(HQ hq) {
		// Pushes for every subscribed code reach all registered fragments, so each fragment keeps
		// only its own code.
		if (mChartView == null || mCode == null || !mCode.equals(hq.code)) {
			return;
		}
		// A name missing from the arguments is filled from the first push that carries one.
		if (TextUtils.isEmpty(mName) && hq.has_name) {
			mName = hq.name;
		}
		refreshHead(hq);
		mChartView.onUpdateRealData(hq);
		// The pager height is rechecked after each quote, merged with other refreshes by
		// postRefreshPageState.
		postRefreshPageState();
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_KDATA_DATA_TAG)
	public void onKDataEvent(KDATA data) {
		if (mChartView == null || mCode == null || !mCode.equals(data.code)) {
			return;
		}
		// 一分钟K数据画分时，其余按周期交给对应的K线
		mChartView.onUpdateKLineData(Util.genHQByKData(data), data.timeunit);
	}

	/**
	 * 行情头部：涨红跌绿，例如现价10.50、昨收10.00显示 0.50 和 5.00%
	 */
	private void refreshHead(HQ hq) {
		// Both last and preclose must be present, and preclose must be nonzero, before anything
		// changes. A zero change shows red, and no "+" sign is added.
		if (!(hq.has_last && hq.has_preclose) || hq.preclose == 0) {
			return;
		}
		double diff = hq.last - hq.preclose;
		int color = diff >= 0 ? mRedColor : mGreenColor;
		mHeadHolder.tvNumeric.setText(Util.getTwoBitDouble(hq.last));
		mHeadHolder.tvNumeric.setTextColor(color);
		mHeadHolder.tvDiff.setText(Util.getTwoBitDouble(diff));
		mHeadHolder.tvDiff.setTextColor(color);
		mHeadHolder.tvRange.setText(Util.getTwoBitDouble(diff / hq.preclose * 100) + "%");
		mHeadHolder.tvRange.setTextColor(color);
		// The optional fields keep their previous text when a push leaves them out.
		if (hq.has_high) {
			mHeadHolder.tvHigh.setText(Util.getTwoBitDouble(hq.high));
		}
		if (hq.has_low) {
			mHeadHolder.tvLow.setText(Util.getTwoBitDouble(hq.low));
		}
		if (hq.has_open) {
			mHeadHolder.tvOpen.setText(Util.getTwoBitDouble(hq.open));
		}
		if (hq.has_vol) {
			mHeadHolder.tvVol.setText(Util.getShowStringByValue(hq.vol));
		}
		if (hq.has_amt) {
			mHeadHolder.tvAmt.setText(Util.getShowStringByValue(hq.amt));
		}
	}

	@Override
	public void moveBefore() {
	}

	/**
	 * 图上移动十字线时头部显示所指的行情
	 */
	@Override
	public void move(HQ hq) {
		// The crosshair HQ passes through the same guard, so a point without preclose leaves the
		// header unchanged.
		refreshHead(hq);
	}

	@Override
	public void moveAfter() {
	}

/**
 * Opens the fragment's popup menu anchored below the clicked view.
 */
static class ShowPopupListener implements View.OnClickListener {
    final HQDetailAdvancedFragment fragment;

    ShowPopupListener(HQDetailAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The trace enter and exit calls bracket the handler so the click is timed as one event.
        NBSEventTraceEngine.onClickEventEnter(view, this);
      // Shows the popup below the view this listener is attached to, which is the minute button.
      this.fragment.mPopupWindow.showAsDropDown(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}

static class IndicatorPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final HQDetailAdvancedFragment fragment;

  IndicatorPageChangeListener(HQDetailAdvancedFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onPageSelected(int position)
  {
    // Only trace hooks run here; the indicator is moved from onPageScrolled instead.
    NBSEventTraceEngine.onPageSelectedEnter(position, this);
    NBSEventTraceEngine.onPageSelectedExit(position);
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  /**
   * Drives the tab indicator from the fractional scroll so it moves with the finger, not only on
   * page change.
   */
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
      this.fragment.mIndicatorView.scroll(position, positionOffset);
  }
}

/**
 * Tab taps switch the pager page; the page-change listener then moves the indicator.
 */
static class TabClickListener
  implements SimpleViewPagerIndicator.onTabOnClickListener
{
  final HQDetailAdvancedFragment fragment;

  TabClickListener(HQDetailAdvancedFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onTabOnClick(int index)
  {
      this.fragment.mViewPager.setCurrentItem(index);
  }
}
}
