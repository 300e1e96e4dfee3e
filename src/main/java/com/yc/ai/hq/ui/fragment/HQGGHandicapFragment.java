/*
 * Shows one stock's quote summary as a list header above a list of its trades, for the code passed
 * in the arguments. onCreateView builds the header and list once, prepares two subscription
 * requests, registers with EventBus, fetches the stock's base data over HTTP and loads the first
 * page of trades. Live quotes and trades arrive as EventBus events filtered by code: quotes redraw
 * the header and each trade is inserted at the top of the list. Subscriptions are posted on
 * onResume and on login-state events and cancelled on onStop, while older trades come in pages
 * through a Handler and are appended at the end.
 */
package com.yc.ai.hq.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.widget.pullableview.SwapScollViewPullableListView;
import com.yc.ai.hq.adapter.GGPKAdapter;
import com.yc.ai.hq.biz.DataCentre;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.GGPKDataInfo;
import com.yc.ai.hq.domain.LoginStateInfo;
import com.yc.ai.hq.domain.TickEntity;
import com.yc.ai.hq.domain.TickListEntity;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;
import component.yc.ai.hq.domain.TICK;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class HQGGHandicapFragment extends HQBaseFragment {

	private static final String tag = HQGGHandicapFragment.class.getSimpleName();

	private static final int PAGE_SIZE = 20;

	private String mCode;
	private View mLayout;

	private SwapScollViewPullableListView mListView;
	private View mHeadView;
	private ViewHolder mHeadViewHolder;
	private List<TickEntity> mDataList;
	private GGPKAdapter mAdapter;

	private AppRequest mrealhqRequest;
	private AppRequest mtickRequest;

	/**
	 * Latest quote for this code, kept so that base data arriving later can redraw the header with
	 * it; null until the first matching quote.
	 */
	private HQ mLastHQ;
	/**
	 * Null until the base-data request parses a result; every header field that depends on it is
	 * skipped while it is null.
	 */
	private GGPKDataInfo mPKBaseData;

	private int mColorRed;
	private int mColorGreen;
	/**
	 * Kept across quotes, so a quote without has_preclose still colours prices against the
	 * previous close; 0 until a quote carries one.
	 */
	private double mPreclose;

	/**
	 * Paging state passed to DataCentre.getTickList: the total is replaced by the count each page
	 * reports, and the index grows by the entries received, e.g. 40 after two pages of 20.
	 */
	private int mTickTotal = 0;
	private int mTickIndex = 0;

	/**
	 * Returned by canPullUp, so the list allows pull-up loading only while the last page came back
	 * full.
	 */
	private boolean mCanLoadMore = true;

	/**
	 * The code is stored under "code" and read back in onCreate; without arguments mCode stays
	 * null.
	 */
	public static HQGGHandicapFragment newInstance(String code) {
		Bundle b = new Bundle();
		b.putString("code", code);
		HQGGHandicapFragment frag = new HQGGHandicapFragment();
		frag.setArguments(b);
		return frag;
	}

	public HQGGHandicapFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getArguments();
		if (b != null)
			mCode = b.getString("code");
		Resources res = getResources();
		mColorRed = res.getColor(R.color.hq_red);
		mColorGreen = res.getColor(R.color.hq_green);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view tree is built only once per instance, so EventBus registration and the first
		// loads also happen once; later calls reuse it.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.hq_gg_handicap, container, false);

			mListView = (SwapScollViewPullableListView) mLayout.findViewById(R.id.lv_handicap);
			generateHeadView();
			// The header is added before setAdapter, which older ListView versions require.
			mListView.addHeaderView(mHeadView);
			mDataList = new ArrayList<TickEntity>();
			mAdapter = new GGPKAdapter(getActivity(), R.layout.hq_stock_gg_pk_item, mDataList);
			mListView.setAdapter(mAdapter);
			// initRequest runs before register so that the request objects exist before any
			// login-state event can call addRequest.
			initRequest();
			EventBus.getDefault().register(this);
			loadBaseData();
			onRefresh();

		} else {
			// A reused layout may still be attached to its previous container, and a view with a
			// parent cannot be added to another one.
			ViewGroup parent = (ViewGroup) mLayout.getParent();
			if (parent != null) {
				parent.removeView(mLayout);
			}
		}
		return mLayout;
	}

	/**
	 * Caches the header's TextViews so each quote update does not search the view tree again.
	 */
	private class ViewHolder {
		TextView tvLast;
		TextView tvZhangfu;
		TextView tvZhangdie;
		TextView tvHuanshou;
		TextView tvZuigao;
		TextView tvZuidi;
		TextView tvChengjiaoling;
		TextView tvJine;
		TextView tvZhangting;
		TextView tvDieting;
		TextView tvWaipan;
		TextView tvNeipan;
		TextView tvLiangbi;
		TextView tvShouyi;
		TextView tvShouyiText;
		TextView tvDongshiying;
		TextView tvJingshiying;
		TextView tvJingzichan;
		TextView tvShijinglv;
		TextView tvZongguben;
		TextView tvZongShizhi;
		TextView tvLiutongguben;
		TextView tvLiutongshizhi;
	}

	private void generateHeadView() {
		mHeadViewHolder = new ViewHolder();
		mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.hq_stock_gg_pk, null);

		mHeadViewHolder.tvLast = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_last);
		mHeadViewHolder.tvZhangfu = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_scope);
		mHeadViewHolder.tvZhangdie = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_zhangdie);
		mHeadViewHolder.tvHuanshou = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_huanshou);
		mHeadViewHolder.tvZuigao = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_zuigao);
		mHeadViewHolder.tvZuidi = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_zuidi);
		mHeadViewHolder.tvChengjiaoling = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_chengjiaoliang);
		mHeadViewHolder.tvJine = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_jine);
		mHeadViewHolder.tvZhangting = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_zhangting);
		mHeadViewHolder.tvDieting = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_dieting);
		mHeadViewHolder.tvWaipan = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_waipan);
		mHeadViewHolder.tvNeipan = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_neipan);
		mHeadViewHolder.tvLiangbi = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_liangbi);
		mHeadViewHolder.tvShouyi = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_shouyi);
		mHeadViewHolder.tvShouyiText = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_shouyi_text);

		mHeadViewHolder.tvDongshiying = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_dong_shiying);
		mHeadViewHolder.tvJingshiying = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_jing_shiying);
		mHeadViewHolder.tvJingzichan = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_jingzichan);
		mHeadViewHolder.tvShijinglv = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_shijinglv);
		mHeadViewHolder.tvZongguben = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_zongguben);
		mHeadViewHolder.tvZongShizhi = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_zongshizhi);
		mHeadViewHolder.tvLiutongguben = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_liutongguben);
		mHeadViewHolder.tvLiutongshizhi = (TextView) mHeadView.findViewById(R.id.hq_gg_pk_liutongshizhi);
	}

	/**
	 * 刷新头部试图
	 */
	private void refreshHeadView(HQ hq) {
		// Each field is redrawn only when its has_ flag is set, and derived fields also need the
		// base data, so a partial quote leaves the other fields showing earlier values. Example:
		// preclose 10.00 and last 10.50 give a change of 0.50 and a percent of (0.50 / 10.00) *
		// 100 = 5.00, both red.
		if (hq != null) {
			double diffValue;
			GGPKDataInfo pk = mPKBaseData;

			if (hq.has_preclose) {
				mPreclose = hq.preclose;
			}
			// The difference is taken against the stored close, which may come from an earlier
			// quote.
			diffValue = hq.last - mPreclose;
			// 最新价
			if (hq.has_last) {
				mHeadViewHolder.tvLast.setText(Util.getTwoBitDouble(hq.last));
				setViewColor(mHeadViewHolder.tvLast, diffValue);
			}
			// 涨跌幅，涨跌额
			if (hq.has_last && hq.has_preclose && hq.has_last) {
				String strDiff = String.format("%.2f", (hq.last - hq.preclose) / hq.preclose * 100);
				mHeadViewHolder.tvZhangfu.setText(strDiff + "%");
				setViewColor(mHeadViewHolder.tvZhangfu, diffValue);
				String diff = String.format("%.2f", hq.last - hq.preclose);
				mHeadViewHolder.tvZhangdie.setText(diff);
				setViewColor(mHeadViewHolder.tvZhangdie, diffValue);
			}
			// 换手
			if (hq.has_amt && pk != null) {
				// Example: amt 1,000,000, last 10 and MKTSHARE 5000 give 1,000,000 / 50,000 = 20,
				// then 20 / 100 = 0.2 before formatting.
				mHeadViewHolder.tvHuanshou.setText(Util.getTwoBitDouble((hq.amt / (hq.last * pk.MKTSHARE)) / 100) + "%");
			}
			// 最高价
			if (hq.has_high) {
				mHeadViewHolder.tvZuigao.setText(Util.getTwoBitDouble(hq.high));
				// diffValue is reused, so high and low are each coloured by their own difference
				// from the previous close.
				diffValue = hq.high - mPreclose;
				setViewColor(mHeadViewHolder.tvZuigao, diffValue);
			}
			// 最低价
			if (hq.has_low) {
				mHeadViewHolder.tvZuidi.setText(Util.getTwoBitDouble(hq.low));
				diffValue = hq.low - mPreclose;
				setViewColor(mHeadViewHolder.tvZuidi, diffValue);
			}
			// 成交量
			if (hq.has_vol) {
				mHeadViewHolder.tvChengjiaoling.setText(Util.getShowStringByValue(hq.vol));
			}
			// 成交额
			if (hq.has_amt) {
				mHeadViewHolder.tvJine.setText(Util.getShowStringByValue(hq.amt));
			}
			// 涨停
			if (hq.has_up_limit) {
				mHeadViewHolder.tvZhangting.setText(Util.getTwoBitDouble(hq.up_limit));
				// Limit prices get a fixed colour, red for the upper limit and green for the
				// lower, whatever the price movement.
				mHeadViewHolder.tvZhangting.setTextColor(mColorRed);
			}
			// 跌停
			if (hq.has_down_limit) {
				mHeadViewHolder.tvDieting.setText(Util.getTwoBitDouble(hq.down_limit));
				mHeadViewHolder.tvDieting.setTextColor(mColorGreen);
			}
			// 外盘
			if (hq.has_waipan) {
				long waipanVol = hq.waipan;
				mHeadViewHolder.tvWaipan.setText(Util.getShowStringByValue(waipanVol));
				mHeadViewHolder.tvWaipan.setTextColor(mColorRed);
			}
			// 内盘
			if (hq.has_neipan) {
				long neipanVol = hq.neipan;
				mHeadViewHolder.tvNeipan.setText(Util.getShowStringByValue(neipanVol));
				mHeadViewHolder.tvNeipan.setTextColor(mColorGreen);
			}
			// 量比
			if (hq.has_liangbi) {
				mHeadViewHolder.tvLiangbi.setText(Util.getTwoBitDouble(hq.liangbi));
			}
			// 收益
			if (pk != null) {
				// The report type from the base data is shown in the label next to the earnings
				// value.
				mHeadViewHolder.tvShouyiText.setText("收益(" + pk.REPORTTYPE + ")");
				mHeadViewHolder.tvShouyi.setText(Util.getTwoBitDouble(pk.EPSDILUTEDCUT));
			}
			// 动市
			if (pk != null && hq.has_last) {
				mHeadViewHolder.tvDongshiying.setText(Util.getTwoBitDouble(hq.last / pk.EPS1));
			}
			// 静市
			if (pk != null && hq.has_last) {
				mHeadViewHolder.tvJingshiying.setText(Util.getTwoBitDouble(hq.last / pk.EPSDILUTEDCUT));
			}
			// 净资产
			if (pk != null) {
				mHeadViewHolder.tvJingzichan.setText(Util.getTwoBitDouble(pk.NAPSNEWEQUNEWPCONMS));
			}
			// 市净率
			if (pk != null && hq.has_last) {
				mHeadViewHolder.tvShijinglv.setText(Util.getTwoBitDouble(hq.last / pk.NAPSNEWEQUNEWPCONMS));
			}
			// 总股本
			if (pk != null) {
				// Share counts are multiplied by 10000 before formatting, e.g. TOTALSHARE 5000
				// becomes 50,000,000, and at last 10.50 the market value becomes 525,000,000.
				mHeadViewHolder.tvZongguben.setText(Util.getShowStringByValue(pk.TOTALSHARE * 10000));
			}
			// 总市值
			if (pk != null && hq.has_last) {
				mHeadViewHolder.tvZongShizhi.setText(Util.getShowStringByValue(hq.last * pk.TOTALSHARE * 10000));
			}
			// 流通股本
			if (pk != null) {
				mHeadViewHolder.tvLiutongguben.setText(Util.getShowStringByValue(pk.MKTSHARE * 10000));
			}
			// 流通市值
			if (pk != null && hq.has_last) {
				mHeadViewHolder.tvLiutongshizhi.setText(Util.getShowStringByValue(hq.last * pk.MKTSHARE * 10000));
			}

		}

	}

	/** 根据涨跌设置颜色 -- 正：红，负：绿 */
	private void setViewColor(TextView view, double diffValue) {
		// A zero difference counts as a rise and is shown red.
		if (diffValue >= 0) {
			view.setTextColor(mColorRed);
		} else {
			view.setTextColor(mColorGreen);
		}
	}

	/**
	 * Both requests subscribe to the single code, so count is 1; each commandid is the parsed code
	 * plus its own fixed offset. mCode must already be set, so this runs after onCreate.
	 */
	private void initRequest() {
		mrealhqRequest = new AppRequest();
		mrealhqRequest.commandid = Util.stockCodeParse(mCode) + 2666664;
		mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mrealhqRequest.codes = new String[] { mCode };
		mrealhqRequest.count = mrealhqRequest.codes.length;
		mrealhqRequest.msgtype = MessageType.MT_REALHQ;

		mtickRequest = new AppRequest();
		mtickRequest.commandid = Util.stockCodeParse(mCode) + 3333330;
		mtickRequest.opreate = OperateFunction.OF_SUBSCRIBE;
		mtickRequest.codes = new String[] { mCode };
		mtickRequest.count = mtickRequest.codes.length;
		mtickRequest.msgtype = MessageType.MT_REALTICK;
	}

	private void addRequest() {
		// The same request objects are posted for adding and cancelling, so the subscription
		// handler receives identical requests in both cases.
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mtickRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
	}

	private void cancleRequest() {
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		EventBus.getDefault().post(mtickRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		addRequest();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Subscriptions are cancelled in onStop and re-added in onResume, so live data flows only
		// while the fragment is visible.
		cancleRequest();
	}

	@Override
	public void onDestroy() {
		// Unregisters once, matching the single registration in the first onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscriber(tag = EventBusTagConstant.LOGIN_STATE_TAG)
	private void onLoginStateEvent(LoginStateInfo info) {
		int currentLoginState = info.getCurrentState();
		// Login states 0 and 1 both resend the subscriptions while the page is resumed.
		if (isResumed() && (currentLoginState == 0 || currentLoginState == 1)) {
			addRequest();
		}
	}

	/**
	 * Delivered on the main thread because the handler writes to views; quotes for other codes are
	 * ignored.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
	public void onHQEvent(HQ hq) {
		if (hq.code.equals(mCode)) {
			mLastHQ = hq;
			refreshHeadView(hq);
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_TICK_DATA_TAG)
	public void onTICKEvent(TICK tick) {
		// like quotes, trades of other codes are ignored
		if (mDataList != null && tick.code.equals(mCode)) {
			TickEntity entity = new TickEntity();
			entity.setDate(tick.date);
			entity.setVol(tick.vol);
			entity.setAmt(tick.amt);
			entity.setPrice(tick.price);
			mDataList.add(0, entity);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * what == 1 carries a TickListEntity in obj and is appended after the existing rows; any other
	 * value reports failure to the result listener.
	 */
	private Handler mTickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				TickListEntity ticks = (TickListEntity) msg.obj;
				mTickTotal = ticks.getCount();
				mTickIndex += ticks.getEntityList().size();
				mDataList.addAll(ticks.getEntityList());
				mAdapter.notifyDataSetChanged();
				// A non-empty page that is a multiple of PAGE_SIZE (e.g. 20) keeps loading
				// enabled; a short page such as 13 entries, or an empty one, disables it and shows
				// the no-data footer.
				if (ticks.getEntityList().size() > 0 && ticks.getEntityList().size() % PAGE_SIZE == 0) {
					mCanLoadMore = true;
					mListView.setNoDataFooterViewVisibility(false);
				} else {
					mCanLoadMore = false;
					mListView.setNoDataFooterViewVisibility(true);
				}
				setResultState(true);
			} else {
				setResultState(false);
			}
		}
	};

	private void loadTickData() {
		// Refresh and load-more both call this with the current mTickIndex.
		DataCentre.getTickList(mCode, PAGE_SIZE, mTickTotal, mTickIndex, mTickHandler);
	}

	/**
	 * mOnResultListener is not declared here; nothing is reported when it is null.
	 */
	private void setResultState(boolean state) {
		if (mOnResultListener != null) {
			mOnResultListener.onResult(state, this);
		}
	}

	/**
	 * The URL's placeholders are replaced with the user id and the stock code before the GET
	 * request.
	 */
	private void loadBaseData() {
		String url = "http://hq.stockapp.example/hqstatic/getstockbase?cid=[CID]&devicetype=android&code=[CODE_DEFINE]";
		url = url.replace("[CID]", "" + UILApplication.getInstance().getUid());
		url = url.replace("[CODE_DEFINE]", mCode);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String json = response.result;
				GGPKDataInfo info = GGPKDataInfo.parse(json);
				// A response that parses to null is ignored, and a failed request leaves the
				// base-data fields unchanged.
				if (info != null) {
					// The base data and the live quote arrive independently. refreshHeadView draws
					// the quote's fields alone and the base-data fields once both are present.
					// Here the last quote received is reused for that.
					mPKBaseData = info;
					refreshHeadView(mLastHQ);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/***********************************************************
	 ***************** 上拉刷新监听 *********************
	 **********************************************************/

	@Override
	public void onRefresh() {
		loadTickData();
	}

	@Override
	public void onLoadMore() {
		loadTickData();
	}

	@Override
	public boolean canPullDown() {
		// Pull-down is always disabled; only pull-up loading is offered, governed by mCanLoadMore.
		return false;
	}

	@Override
	public boolean canPullUp() {
		return mCanLoadMore;
	}

}
