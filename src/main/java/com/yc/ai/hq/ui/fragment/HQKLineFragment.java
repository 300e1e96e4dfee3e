/*
 * Draws a K-line chart for one stock code: when the view is built it loads historical bars over
 * HTTP for the current cycle, and while resumed it holds an event-bus subscription for live bars
 * of that cycle. changeKlineCycle switches periods by cancelling the live subscription, reloading
 * history and resubscribing. Stale HTTP responses are dropped by comparing the cycle captured at
 * request time with the current one. Live bars are applied only when code and cycle both match.
 * Subscribe and cancel reuse one request object whose kdcycle field follows the current cycle.
 */
package com.yc.ai.hq.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yc.ai.R;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.hq.common.HQHttpUtils;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.HQEntity;
import com.yc.ai.hq.domain.LoginStateInfo;
import com.yc.ai.hq.listener.OnMoveListener;
import com.yc.ai.hq.ui.customview.KLineLayoutViewEX;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.KDATA;
import component.yc.ai.hq.domain.KDataCycle;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 横屏K线：按周期(KDataCycle)取静态K线，再由推送的K数据(tag "6")刷新
 */
public class HQKLineFragment extends Fragment {
	private static final String tag = "HQKLineFragment";

	private String mCode;
	private int mCommandId;
	/** 当前周期，KDataCycle中的值 */
	private int mKlineCycle = KDataCycle.KDC_DAY;

	private KLineLayoutViewEX mKLineView;
	private AppRequest mklineRequest;
	private OnMoveListener mOnMoveListener;
	/**
	 * True between addRequest and cancleRequest, so changeKlineCycle cancels only a subscription
	 * that is actually live.
	 */
	private boolean mSubscribed;

	/**
	 * Public so the nested double-click listener can read it; it may stay null, in which case
	 * double clicks are dropped.
	 */
	public UIHelper.OnDoubleClickListen onDoubleClickListen;

	/**
	 * The command id is copied unchanged into the subscription request built in onCreate.
	 */
	public static HQKLineFragment newInstance(String code, int commandId) {
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		bundle.putInt("commandid", commandId);
		HQKLineFragment fragment = new HQKLineFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCode = bundle.getString("code");
			mCommandId = bundle.getInt("commandid");
		}
		// Built once here and reused by every subscribe and cancel; a cycle chosen through
		// changeKlineCycle before onCreate is already stored in mKlineCycle and is used here.
		mklineRequest = new AppRequest();
		mklineRequest.commandid = mCommandId;
		mklineRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mklineRequest.codes = new String[] { mCode };
		mklineRequest.count = mklineRequest.codes.length;
		mklineRequest.msgtype = MessageType.MT_REALKDATA;
		mklineRequest.kdcycle = mKlineCycle;
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.hq_kline, container, false);
		mKLineView = (KLineLayoutViewEX) layout.findViewById(R.id.kline_view);
		// A move listener set before the view existed is applied here; setOnMoveListener applies
		// later changes to the view directly.
		mKLineView.setOnMoveListener(mOnMoveListener);
		mKLineView.setOnDoubleClickListen(new KLineDoubleClickListener(this));
		// History is fetched for whatever cycle is current when the view is built.
		loadStaticData();
		return layout;
	}

	public void setOnMoveListener(OnMoveListener listener) {
		mOnMoveListener = listener;
		if (mKLineView != null) {
			mKLineView.setOnMoveListener(listener);
		}
	}

	public void setOnDoubleClickListen(UIHelper.OnDoubleClickListen listen) {
		onDoubleClickListen = listen;
	}

	/**
	 * 切换K线周期：6日、7周、8月，2到5为5、15、30、60分钟。视图未建好时只记下周期，建好后按它取数
	 */
	public void changeKlineCycle(int cycle) {
		if (mklineRequest == null) {
			// 还未创建(onCreate之前)，创建时按这个周期订阅
			mKlineCycle = cycle;
			return;
		}
		// The same cycle with a built view needs no work; without a view, the same cycle still
		// falls through so the subscription is refreshed.
		if (cycle == mKlineCycle && mKLineView != null) {
			return;
		}
		// The cancel is posted while the request still holds the old kdcycle, so it is the old
		// cycle's live feed that gets removed.
		if (mSubscribed) {
			cancleRequest();
		}
		mKlineCycle = cycle;
		mklineRequest.kdcycle = cycle;
		// Without a view only the cycle is recorded, and onCreateView later loads history for it.
		if (mKLineView != null) {
			loadStaticData();
		}
		// Resubscribes only while resumed; otherwise onResume subscribes later with the new cycle.
		if (isResumed()) {
			addRequest();
		}
	}

	private void loadStaticData() {
		// Captured so the callback can tell whether the cycle changed while the request was in
		// flight, e.g. switching from day to week before the day response returns makes the day
		// data be dropped.
		final int cycle = mKlineCycle;
		mKLineView.showProgressBar();
		// The range runs from getStartDate to today at 150000, both as yyyyMMddHHmmss strings,
		// with the period string from genPeriod.
		HQHttpUtils.getStaticData(mCode, getStartDate(cycle), new SimpleDateFormat("yyyyMMdd").format(new Date()) + "150000",
				genPeriod(cycle), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 周期已切换时丢弃旧周期的数据
						if (mKLineView == null || cycle != mKlineCycle) {
							return;
						}
						mKLineView.hideProgressBar();
						HQEntity<HQ> entitys = Util.getStaticTSEntityFromJSON(mCode, responseInfo.result);
						// A null or empty parse result leaves the chart's previous data in place,
						// though the progress bar is hidden.
						if (entitys != null && entitys.size() > 0) {
							mKLineView.bind(entitys);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures are not checked against the cycle, so a failed stale request
						// still hides the progress bar and shows its message.
						if (mKLineView != null) {
							mKLineView.hideProgressBar();
							mKLineView.showToast(msg);
						}
					}
				});
	}

	/**
	 * Maps a cycle to the period string of the history request; day and any cycle not listed fall
	 * back to day.
	 */
	private static String genPeriod(int cycle) {
		switch (cycle) {
		case KDataCycle.KDC_MINUTE5:
			return "m5";
		case KDataCycle.KDC_MINUTE15:
			return "m15";
		case KDataCycle.KDC_MINUTE30:
			return "m30";
		case KDataCycle.KDC_MINUTE60:
			return "m60";
		case KDataCycle.KDC_WEEK:
			return "week";
		case KDataCycle.KDC_MONTH:
			return "month";
		default:
			return "day";
		}
	}

	/**
	 * 取数的开始时间：日K半年、周K三年、月K十年，分钟线按周期取5到30天
	 */
	private static String getStartDate(int cycle) {
		// Counts back from the current moment on the device clock by the span chosen for the
		// cycle; day and unlisted cycles go back six months.
		Calendar calendar = Calendar.getInstance();
		switch (cycle) {
		case KDataCycle.KDC_MINUTE5:
			calendar.add(Calendar.DAY_OF_YEAR, -5);
			break;
		case KDataCycle.KDC_MINUTE15:
			calendar.add(Calendar.DAY_OF_YEAR, -8);
			break;
		case KDataCycle.KDC_MINUTE30:
			calendar.add(Calendar.DAY_OF_YEAR, -13);
			break;
		case KDataCycle.KDC_MINUTE60:
			calendar.add(Calendar.DAY_OF_YEAR, -30);
			break;
		case KDataCycle.KDC_WEEK:
			calendar.add(Calendar.YEAR, -3);
			break;
		case KDataCycle.KDC_MONTH:
			calendar.add(Calendar.YEAR, -10);
			break;
		default:
			calendar.add(Calendar.MONTH, -6);
			break;
		}
		// Only the date part is kept and 000000 is appended, so the range starts at midnight of
		// the computed day.
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()) + "000000";
	}

	/**
	 * The flag is set before posting, and the request's kdcycle must already hold the cycle to
	 * subscribe.
	 */
	private void addRequest() {
		mSubscribed = true;
		EventBus.getDefault().post(mklineRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
	}

	private void cancleRequest() {
		mSubscribed = false;
		EventBus.getDefault().post(mklineRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The live subscription follows visibility: added on resume, cancelled on stop.
		addRequest();
	}

	@Override
	public void onStop() {
		super.onStop();
		cancleRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
	private void onLoginStateEvent(LoginStateInfo info) {
		// After a login state change to 0 or 1 the subscription is resent while the fragment is
		// resumed; other states are ignored.
		if (isResumed() && (info.getCurrentState() == 0 || info.getCurrentState() == 1)) {
			addRequest();
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_KDATA_DATA_TAG)
	public void onKDataEvent(KDATA data) {
		// Bars for other stocks and other cycles arrive on the same tag, so both the code and
		// timeunit must match before the chart refreshes.
		if (mKLineView != null && mCode != null && mCode.equals(data.code) && data.timeunit == mKlineCycle) {
			mKLineView.refresh(Util.genHQByKData(data), mKlineCycle);
		}
	}

/**
 * Reads the fragment's field on each click, so a listener set after the view was built still
 * receives double clicks.
 */
static class KLineDoubleClickListener
  implements UIHelper.OnDoubleClickListen
{
  final HQKLineFragment fragment;

  KLineDoubleClickListener(HQKLineFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Forwards the double click only when the fragment has a listener set; otherwise it is dropped.
   */
  public void doubleClick()
  {
    if (this.fragment.onDoubleClickListen != null)
      this.fragment.onDoubleClickListen.doubleClick();
  }
}
}
