/*
 * Shows one stock's intraday time-share chart in landscape. The day's static data is fetched over
 * HTTP when the view is created, and live quotes and one-minute K-line bars arriving through
 * EventBus then keep redrawing it. The code and two subscription command ids come in through the
 * bundle built by newInstance and are read in onCreate, where both subscription requests are built
 * once. Those same request objects are posted to add subscriptions in onResume and to cancel them
 * in onStop. Registration with EventBus lasts from onCreate to onDestroy, so events still arrive
 * while the fragment is stopped, and events for other codes or arriving before the view exists are
 * dropped.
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
import com.yc.ai.hq.ui.customview.ChartBaseView;
import com.yc.ai.hq.ui.customview.FSLayoutViewEX;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.KDATA;
import component.yc.ai.hq.domain.KDataCycle;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 横屏分时：当日分时静态数据，再由实时行情(tag "4")和一分钟K数据(tag "6")刷新
 */
public class HQTimeShareFragment extends Fragment {
	private static final String tag = "HQTimeShareFragment";

	/**
	 * Stock code from the arguments; it is copied into both requests and used to filter incoming
	 * quote and K-line events.
	 */
	private String mCode;
	private int mHQCommandId;
	private int mKLineCommandId;

	/**
	 * Null until onCreateView runs, which is why the event handlers check it before drawing.
	 */
	private FSLayoutViewEX mFSView;
	/**
	 * Built once in initRequest and reused, so the cancel posted in onStop carries the same object
	 * that was posted to subscribe.
	 */
	private AppRequest mrealhqRequest;
	private AppRequest mklineRequest;
	/**
	 * Kept so that a listener set before the view exists is still applied in onCreateView.
	 */
	private OnMoveListener mOnMoveListener;

	/**
	 * Set through setOnDoubleClickListen; the chart's double-click listener is given this fragment
	 * rather than this field.
	 */
	public UIHelper.OnDoubleClickListen onDoubleClickListen;

	/**
	 * @param code 股票代码
	 * @param hqCommandId 实时行情订阅的请求ID
	 * @param klineCommandId 一分钟K数据订阅的请求ID
	 */
	public static HQTimeShareFragment newInstance(String code, int hqCommandId, int klineCommandId) {
		// These keys must match the ones read back in onCreate.
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		bundle.putInt("hqcommandid", hqCommandId);
		bundle.putInt("klinecommandid", klineCommandId);
		HQTimeShareFragment fragment = new HQTimeShareFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the code stays null and both command ids stay 0, and the requests are
		// still built from those values.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCode = bundle.getString("code");
			mHQCommandId = bundle.getInt("hqcommandid");
			mKLineCommandId = bundle.getInt("klinecommandid");
		}
		// Must run after the arguments are read, because it copies mCode and the command ids into
		// the requests.
		initRequest();
		// Registered before any view exists, so events can arrive while mFSView is still null.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.hq_time_share, container, false);
		mFSView = (FSLayoutViewEX) layout.findViewById(R.id.fs_view);
		mFSView.setCode(mCode);
		mFSView.setScreenDirection(ChartBaseView.ScreenDirection.LANDSCAPE);
		// Applies the listener stored earlier, which may be null.
		mFSView.setOnMoveListener(mOnMoveListener);
		mFSView.setOnDoubleClickListen(new HQTimeShareDoubleClickListener(this));
		// Runs each time the view is created and only after mFSView is set, since the load uses
		// the chart right away.
		loadStaticData();
		return layout;
	}

	/**
	 * Stores the listener for views created later and applies it at once if the chart already
	 * exists.
	 */
	public void setOnMoveListener(OnMoveListener listener) {
		mOnMoveListener = listener;
		if (mFSView != null) {
			mFSView.setOnMoveListener(listener);
		}
	}

	public void setOnDoubleClickListen(UIHelper.OnDoubleClickListen listen) {
		onDoubleClickListen = listen;
	}

	/**
	 * Shows a progress bar and requests the day's static time-share data for mCode. On success the
	 * JSON becomes an HQEntity: the first entry supplies the previous close and all entries are
	 * bound with the index flag from Util.isZSStock. A null or empty result only hides the
	 * progress bar.
	 */
	private void loadStaticData() {
		mFSView.showProgressBar();
		HQHttpUtils.getStaticFsData(mCode, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (mFSView == null) {
					return;
				}
				mFSView.hideProgressBar();
				HQEntity<HQ> entitys = Util.getStaticTSEntityFromJSON(mCode, responseInfo.result);
				if (entitys != null && entitys.size() > 0) {
					// 昨收取自静态数据，实时行情未到时也能按昨收画出分时
					mFSView.setPreclose(entitys.get(0));
					mFSView.bind(entitys, Util.isZSStock(mCode));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Shows the HTTP library's failure message as a toast.
				if (mFSView != null) {
					mFSView.showToast(msg);
				}
			}
		});
	}

	/**
	 * Each request subscribes the single code mCode, so count is 1. The first asks for real-time
	 * quotes, and the second asks for real-time K data at the one-minute cycle.
	 */
	private void initRequest() {
		mrealhqRequest = new AppRequest();
		mrealhqRequest.commandid = mHQCommandId;
		mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mrealhqRequest.codes = new String[] { mCode };
		mrealhqRequest.count = mrealhqRequest.codes.length;
		mrealhqRequest.msgtype = MessageType.MT_REALHQ;

		mklineRequest = new AppRequest();
		mklineRequest.commandid = mKLineCommandId;
		mklineRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mklineRequest.codes = new String[] { mCode };
		mklineRequest.count = mklineRequest.codes.length;
		mklineRequest.msgtype = MessageType.MT_REALKDATA;
		mklineRequest.kdcycle = KDataCycle.KDC_MINUTE1;
	}

	/**
	 * The fragment does not send anything itself; both requests go to whichever subscriber listens
	 * on the add-subscription tag.
	 */
	private void addRequest() {
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mklineRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
	}

	/**
	 * Posts the same two objects on the cancel tag so the receiver can match them to the earlier
	 * subscriptions.
	 */
	private void cancleRequest() {
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mklineRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Subscribing here and cancelling in onStop means the fragment re-subscribes every time it
		// comes back to the front.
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

	/**
	 * Re-sends both subscriptions when the reported state is 0 or 1 and the fragment is resumed;
	 * in any other state, or when not resumed, nothing is posted.
	 */
	@Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
	private void onLoginStateEvent(LoginStateInfo info) {
		if (isResumed() && (info.getCurrentState() == 0 || info.getCurrentState() == 1)) {
			addRequest();
		}
	}

	/**
	 * Quotes for other codes are ignored; a matching quote is passed to startDraw on the main
	 * thread.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
	public void onHQEvent(HQ hq) {
		if (mFSView != null && mCode != null && mCode.equals(hq.code)) {
			mFSView.startDraw(hq);
		}
	}

	/**
	 * Only one-minute bars for this code are used; each bar is converted to an HQ by
	 * Util.genHQByKData and passed to updateRealData with the index flag.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_KDATA_DATA_TAG)
	public void onKDataEvent(KDATA data) {
		if (mFSView != null && mCode != null && mCode.equals(data.code)
				&& data.timeunit == KDataCycle.KDC_MINUTE1) {
			mFSView.updateRealData(Util.genHQByKData(data), Util.isZSStock(mCode));
		}
	}
}
