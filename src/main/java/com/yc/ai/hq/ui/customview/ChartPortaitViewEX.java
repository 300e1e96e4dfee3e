/*
 * Hosts one time-share chart and seven K-line charts for a single stock in one layout, and
 * swithType decides which one is shown. Each K-line chart sits in a StockOperWrap keyed by
 * OperationType. Its isLoad flag, like isLoadFS for the time-share, keeps its history fetch over
 * HTTP from running again after a success. Live quotes then arrive through onUpdateRealData and
 * onUpdateKLineData. setCode must come before switching, because a fetch with an empty code is
 * skipped. Drag events from every chart are relayed to one outside OnMoveListener, and while
 * attached the view listens for network changes so it can reload time-share data.
 */
package com.yc.ai.hq.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.receiver.CommonReceiver;
import com.yc.ai.hq.common.HQHttpUtils;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.HQEntity;
import com.yc.ai.hq.listener.OnMoveListener;

import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.KDataCycle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChartPortaitViewEX extends LinearLayout implements
		OnMoveListener, CommonReceiver.OnEventHandler, View.OnTouchListener {

	private static final String tag = "ChartPortaitViewEX";
	/** 当前所在的k线 */
	private OperationType mOperType = OperationType.FS;
	/**
	 * Stock code used by every request and by the index check; both fetch methods do nothing while
	 * it is null or empty.
	 */
	private String mCode;

	/** 股票的分时行情 */
	private FSLayoutViewEX mViewFS;

	/**
	 * May be null, in which case the three move callbacks do nothing.
	 */
	private OnMoveListener onMoveListener;

	public OnMoveListener getOnMoveListener() {
		return onMoveListener;
	}

	public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	/** 是否已加载过分时的数据 */
	private boolean isLoadFS;
	/**
	 * Latest live time-share quote, kept so it can be drawn again after the static time-share
	 * history arrives and is bound.
	 */
	private HQ mCurrentFSData;

	@SuppressLint("NewApi")
	public ChartPortaitViewEX(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The view registers itself in CommonReceiver.EventList while attached to receive
		// onNetChange.
		inflate(context, R.layout.hq_portait_chart, this);
		View topView = findViewById(R.id.ll_top);
		topView.setOnTouchListener(this);
		mViewFS = (FSLayoutViewEX) findViewById(R.id.fs_view);
		final KLineLayoutViewEX viewKLine = (KLineLayoutViewEX) findViewById(R.id.day_kline_view);
		final KLineLayoutViewEX viewWeekK = (KLineLayoutViewEX) findViewById(R.id.week_kline_view);
		final KLineLayoutViewEX viewMonthK = (KLineLayoutViewEX) findViewById(R.id.month_kline_view);
		final KLineLayoutViewEX view5MinK = (KLineLayoutViewEX) findViewById(R.id.min_5_kline_view);
		final KLineLayoutViewEX view15MinK = (KLineLayoutViewEX) findViewById(R.id.min_15_kline_view);
		final KLineLayoutViewEX view30MinK = (KLineLayoutViewEX) findViewById(R.id.min_30_kline_view);
		final KLineLayoutViewEX view120MinK = (KLineLayoutViewEX) findViewById(R.id.min_120_kline_view);
		// The time-share and K-line views forward drag events here, and this view passes them on
		// to onMoveListener.
		mViewFS.setOnMoveListener(this);
		viewKLine.setOnMoveListener(this);
		viewWeekK.setOnMoveListener(this);
		viewMonthK.setOnMoveListener(this);
		view5MinK.setOnMoveListener(this);
		view15MinK.setOnMoveListener(this);
		view30MinK.setOnMoveListener(this);
		view120MinK.setOnMoveListener(this);

		// Every wrap starts with isLoad false, so the first switch to any K-line type fetches its
		// history.
		mStockOperTypes = new HashMap<OperationType, StockOperWrap>();
		mStockOperTypes.put(OperationType.DAY, new StockOperWrap(viewKLine,
				false));
		mStockOperTypes.put(OperationType.WEEK, new StockOperWrap(viewWeekK,
				false));
		mStockOperTypes.put(OperationType.MONTH, new StockOperWrap(viewMonthK,
				false));
		mStockOperTypes.put(OperationType.MIN_5, new StockOperWrap(view5MinK,
				false));
		mStockOperTypes.put(OperationType.MIN_15, new StockOperWrap(
				view15MinK, false));
		mStockOperTypes.put(OperationType.MIN_30, new StockOperWrap(
				view30MinK, false));
		mStockOperTypes.put(OperationType.MIN_120, new StockOperWrap(
				view120MinK, false));

	}

	public ChartPortaitViewEX(Context context) {
		this(context, null);
	}

	public ChartPortaitViewEX(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * mOperType is set first because requestKLineStaticData, genPeriod and getDateEntity all read
	 * it. A type found in the map is a K-line; FS, the only type absent, goes to the time-share
	 * check instead. Switching back to a type that already loaded only changes visibility.
	 */
	public void swithType(OperationType type) {
		mOperType = type;
		if (mStockOperTypes.containsKey(type)) {
			StockOperWrap wrap = mStockOperTypes.get(type);
			if (!wrap.isLoad)
				requestKLineStaticData();
		} else {
			if (!isLoadFS)
				requestFSStaticData();
		}
		setMyVisibility();
	}

	public void onLoadData() {
	}

	/**
	 * Draws the quote on the time-share and remembers it for the success path of
	 * requestFSStaticData.
	 */
	public void onUpdateRealData(HQ hq) {
		mCurrentFSData = hq;
		mViewFS.startDraw(hq);
	}

	/**
	 * The numeric type maps to a chart type: 1 = FS, 2–5 = 5/15/30/120-minute, 6/7/8 =
	 * day/week/month. An unknown code falls back to DAY. An FS update is always applied; a K-line
	 * update only when its type is the chart currently shown, others are dropped.
	 */
	public void onUpdateKLineData(HQ hq, int type) {
		OperationType currentType = OperationType.DAY;
		switch (type) {
		case KDataCycle.KDC_MINUTE1:
			currentType = OperationType.FS;
			break;
		case KDataCycle.KDC_DAY:
			currentType = OperationType.DAY;
			break;
		case KDataCycle.KDC_WEEK:
			currentType = OperationType.WEEK;
			break;
		case KDataCycle.KDC_MONTH:
			currentType = OperationType.MONTH;
			break;
		case KDataCycle.KDC_MINUTE5:
			currentType = OperationType.MIN_5;
			break;
		case KDataCycle.KDC_MINUTE15:
			currentType = OperationType.MIN_15;
			break;
		case KDataCycle.KDC_MINUTE30:
			currentType = OperationType.MIN_30;
			break;
		// KDC_MINUTE60 is routed to the MIN_120 chart, which genPeriod fetches with the period
		// m60.
		case KDataCycle.KDC_MINUTE60:
			currentType = OperationType.MIN_120;
			break;
		}
		// the time-share takes its minutes while a K-line is shown too, as it is loaded only once
		if (currentType == OperationType.FS || currentType.equals(mOperType)) {
			if (currentType == OperationType.FS) {
				mViewFS.updateRealData(hq, Util.isZSStock(this.mCode));
				Log.d(tag, "fsfsfs avg = " + hq.avg);
			} else {
				Log.d(tag, "type = " + type + " ,update_time = "
						+ hq.update_time);
				// For example, a KDC_WEEK update while WEEK is shown refreshes the week chart and
				// passes on the raw type, while the same update arriving while DAY is shown is
				// ignored.
				mStockOperTypes.get(currentType).kline.refresh(hq, type);
			}
		}
	}

	public void setScreenDirection(ChartBaseView.ScreenDirection direction) {
		for (Map.Entry<OperationType, StockOperWrap> entry : mStockOperTypes
				.entrySet()) {
			StockOperWrap value = entry.getValue();
		}

		if (mViewFS != null)
			mViewFS.setScreenDirection(direction);
	}

	/**
	 * Pairs a K-line view with whether its history has loaded; isLoad turns true only in a
	 * successful response, so a failed fetch is tried again on the next switch to that type.
	 */
	class StockOperWrap {
		KLineLayoutViewEX kline;
		boolean isLoad;

		StockOperWrap(KLineLayoutViewEX view, boolean load) {
			kline = view;
			isLoad = load;
		}
	}

	/** We support 7 operator type */
	private Map<OperationType, StockOperWrap> mStockOperTypes;

	public enum OperationType {
		FS, DAY, WEEK, MONTH, MIN_5, MIN_15, MIN_30, MIN_120;
	}

	/**
	 * Exactly one chart ends VISIBLE: the time-share for FS, otherwise the K-line whose key equals
	 * mOperType, and all others are set GONE.
	 */
	private void setMyVisibility() {

		if (mOperType == OperationType.FS) {
			mViewFS.setVisibility(View.VISIBLE);
			for (Map.Entry<OperationType, StockOperWrap> en : mStockOperTypes
					.entrySet()) {
				en.getValue().kline.setVisibility(View.GONE);
			}
		} else {
			mViewFS.setVisibility(View.GONE);
			for (Map.Entry<OperationType, StockOperWrap> en : mStockOperTypes
					.entrySet()) {
				en.getValue().kline.setVisibility(View.GONE);
				if (en.getKey() == mOperType)
					en.getValue().kline.setVisibility(View.VISIBLE);
				else
					en.getValue().kline.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the progress bar and fetches the time-share history. On success it sets isLoadFS,
	 * binds the parsed list when it is non-empty, then draws mCurrentFSData so the last live quote
	 * sits on top of the history. Parsing in the callback uses the current mCode, not the captured
	 * code.
	 */
	private void requestFSStaticData() {
		final String code = mCode;

		if (!TextUtils.isEmpty(code)) {
			mViewFS.showProgressBar();
			HQHttpUtils.getStaticFsData(code,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d(tag, "json = " + responseInfo.result);
							isLoadFS = true;
							mViewFS.hideProgressBar();
							HQEntity<HQ> entitys = Util
									.getStaticTSEntityFromJSON(mCode,
											responseInfo.result);
							if (entitys != null && entitys.size() > 0) {
								mViewFS.bind(entitys,
										Util.isZSStock(mCode));
							}
							if (mCurrentFSData != null) {
								mViewFS.updateRealData(
										mCurrentFSData,
										Util.isZSStock(mCode));
							}
						}

						@Override
						public void onFailure(HttpException exception, String msg) {
							mViewFS.showToast(msg);
						}
					});
		}
	}

	/**
	 * Must run only while mOperType is a K-line type, since FS has no wrap in the map. The wrap is
	 * looked up once and captured, so a response lands in the chart that asked for it even if the
	 * type changes meanwhile. isLoad becomes true on any success, even when the parsed list is
	 * empty.
	 */
	private void requestKLineStaticData() {
		String period = genPeriod();
		DateEntity entity = getDateEntity();
		final String code = mCode;
		if (!TextUtils.isEmpty(code)) {
			final StockOperWrap wp = mStockOperTypes.get(mOperType);
			wp.kline.showProgressBar();
			HQHttpUtils.getStaticData(code, entity.start,
					entity.end, period,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							wp.kline.hideProgressBar();
							Log.d(tag, "kline:" + responseInfo.result);
							HQEntity<HQ> entitys = Util
									.getStaticTSEntityFromJSON(mCode,
											responseInfo.result);
							if (entitys != null && entitys.size() > 0) {
								wp.kline.bind(entitys);
							}
							wp.isLoad = true;
						}

						@Override
						public void onFailure(HttpException exception, String msg) {
							Log.d(tag,
									"end2:"
											+ Calendar.getInstance()
													.getTimeInMillis());
							wp.kline.showToast(msg);
						}
					});
		}
	}

	/**
	 * Turns the current type into the period text passed to HQHttpUtils.getStaticData, for example
	 * DAY to day, MIN_5 to m5 and MIN_120 to m60; FS gives an empty string.
	 */
	private String genPeriod() {
		return mOperType == OperationType.DAY ? "day" : mOperType == OperationType.WEEK ? "week"
				: mOperType == OperationType.MONTH ? "month"
						: mOperType == OperationType.MIN_5 ? "m5"
								: mOperType == OperationType.MIN_15 ? "m15"
										: mOperType == OperationType.MIN_30 ? "m30"
												: mOperType == OperationType.MIN_120 ? "m60"
														: "";
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
		mViewFS.setCode(mCode);
	}

	/**
	 * Applies the same listener to the time-share view and to all seven K-line views.
	 */
	public void setOnDoubleClick(UIHelper.OnDoubleClickListen listen) {
		mViewFS.setOnDoubleClickListen(listen);
		for (Map.Entry<OperationType, StockOperWrap> entry : mStockOperTypes
				.entrySet()) {
			StockOperWrap wrap = entry.getValue();
			wrap.kline.setOnDoubleClickListen(listen);
		}
	}

	/**
	 * Each of the three drag phases is passed straight through, and is dropped while no outside
	 * listener is set.
	 */
	@Override
	public void moveBefore() {
		if (onMoveListener != null) {
			onMoveListener.moveBefore();
		}
	}

	@Override
	public void move(HQ hq) {
		if (onMoveListener != null) {
			onMoveListener.move(hq);
		}
	}

	@Override
	public void moveAfter() {
		if (onMoveListener != null) {
			onMoveListener.moveAfter();
		}
	}

	/**
	 * The start moves back from now by a span that depends on the type: six months for DAY, three
	 * years for WEEK, ten years for MONTH, and five, eight, thirteen or thirty days for the minute
	 * types. The start is stamped 000000 and the end is today stamped 150000, so both are
	 * yyyyMMddHHmmss strings. For FS the start stays at today.
	 */
	private DateEntity getDateEntity() {
		DateEntity dateEntity = new DateEntity();
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(new Date());
		if (mOperType == OperationType.DAY) {
			calendar.add(Calendar.MONTH, -6);
		} else if (mOperType == OperationType.WEEK) {
			calendar.add(Calendar.YEAR, -3);
		} else if (mOperType == OperationType.MONTH) {
			calendar.add(Calendar.YEAR, -10);
		} else if (mOperType == OperationType.MIN_5) {
			calendar.add(Calendar.DAY_OF_YEAR, -5);
		} else if (mOperType == OperationType.MIN_15) {
			calendar.add(Calendar.DAY_OF_YEAR, -8);
		} else if (mOperType == OperationType.MIN_30) {
			calendar.add(Calendar.DAY_OF_YEAR, -13);
		} else if (mOperType == OperationType.MIN_120) {
			calendar.add(Calendar.DAY_OF_YEAR, -30);
		}
		Date date = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String result = sdf.format(date) + "000000";
		dateEntity.start = result;
		result = sdf.format(new Date()) + "150000";
		dateEntity.end = result;
		return dateEntity;
	}

	/**
	 * Holds the start and end time strings that getDateEntity builds for one K-line request.
	 */
	class DateEntity {
		String start;
		String end;
	}

	/**
	 * Fetches the time-share again on every reconnect, whether or not it loaded before; K-line
	 * charts are not fetched again here.
	 */
	@Override
	public void onNetChange(boolean isNetConnected) {
		if (isNetConnected) {
			requestFSStaticData();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The contains check keeps the view from being registered twice when it is attached again.
		if (!CommonReceiver.EventList.contains(this))
			CommonReceiver.EventList.add(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the view on detach means EventList no longer holds it once it has left the
		// window.
		CommonReceiver.EventList.remove(this);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns false after tracing, so touches on the top bar are left for other handlers.
		NBSEventTrace.onTouchEvent(view, event);
		return false;
	}
}
