/*
 * Shows grouped feature stocks in a list whose groups are always expanded. One POST fetches the
 * groups, and the parsed result refills the list shared with the adapter. Every distinct stock
 * code is then subscribed for real-time quotes over the event bus, and quote events update
 * matching items in place before one adapter redraw. The subscription is resent on resume and
 * cancelled on stop, while bus registration lasts from onCreate to onDestroy.
 */
package com.yc.ai.hq.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lidroid.xutils.http.RequestParams;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.hq.adapter.FeatureAdapter;
import com.yc.ai.hq.domain.FeatureGroupData;
import com.yc.ai.hq.domain.FeatureSingleData;
import com.yc.ai.hq.parser.FeatureDataParse;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.OperateFunction;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 个股精彩：主力追踪、研报选股、牛股池、华佗诊股四组股票，分组始终展开，价格由行情推送刷新
 */
public class HQFeatureFragment extends Fragment implements IRequestCallback {
	private static final String tag = "HQFeatureFragment";

	private ExpandableListView mListView;
	private FeatureAdapter mAdapter;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private List<FeatureGroupData> mList = new ArrayList<FeatureGroupData>();
	/**
	 * Built lazily on the first non-empty subscription and reused afterwards, so the cancel posted
	 * in onStop carries the codes that were last subscribed.
	 */
	private AppRequest mrealhqRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration spans the whole fragment lifetime rather than the view's, and is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.hq_feature, container, false);
		mListView = (ExpandableListView) layout.findViewById(R.id.elv_hq_feature);
		mAdapter = new FeatureAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnGroupClickListener(new GroupClickListener(this));
		// Each view creation starts a new fetch, and the groups arrive later in onRequestSuccess.
		loadData();
		return layout;
	}

	private void loadData() {
		URLs urls = new URLs();
		urls.setUrl("http://mm.stockapp.example/mobile/getFeatureStocks");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The uid is sent as a string, with the shared common parameters appended after it.
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		values.addAll(GenericDataManager.getCommonParams());
		params.addBodyParameter(values);
		urls.setParams(params);
		// Request id 0 is passed, but the callbacks handle only this one request and never read
		// the id.
		GenericDataManager.getInstance().post(getActivity(), 0, urls, new FeatureDataParse(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> result) {
		// A result that is not OK is dropped with no message; only request errors reach
		// onRequestError and show a toast.
		if (!result.isOK() || mAdapter == null) {
			return;
		}
		mList.clear();
		mList.addAll(((RequestResult<List<FeatureGroupData>>) result).getData());
		mAdapter.notifyDataSetChanged();
		// Groups are expanded after the data change, and GroupClickListener keeps them from being
		// collapsed by taps.
		for (int i = 0; i < mList.size(); i++) {
			mListView.expandGroup(i);
		}
		// On first display onResume runs before the data arrives, finds no codes and sends
		// nothing, so the first subscription is sent here.
		addRequest();
	}

	@Override
	public void onRequestError(int requestId, AppException e) {
		e.makeToast(getActivity());
	}

	/**
	 * Collects codes over all groups without duplicates, so a stock in two groups is subscribed
	 * once; with no codes nothing is posted and any earlier request keeps its old codes.
	 */
	private void addRequest() {
		List<String> codes = new ArrayList<String>();
		for (FeatureGroupData group : mList) {
			for (FeatureSingleData data : group.getChildList()) {
				if (!codes.contains(data.getCode())) {
					codes.add(data.getCode());
				}
			}
		}
		if (codes.size() == 0) {
			return;
		}
		if (mrealhqRequest == null) {
			mrealhqRequest = new AppRequest();
			mrealhqRequest.commandid = 6000;
			mrealhqRequest.opreate = OperateFunction.OF_SUBSCRIBE;
			mrealhqRequest.msgtype = MessageType.MT_REALHQ;
		}
		mrealhqRequest.codes = codes.toArray(new String[codes.size()]);
		// count is kept equal to the codes array length every time the codes change.
		mrealhqRequest.count = mrealhqRequest.codes.length;
		EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		addRequest();
	}

	@Override
	public void onStop() {
		super.onStop();
		// No request object means nothing was ever subscribed, so there is nothing to cancel.
		if (mrealhqRequest != null) {
			EventBus.getDefault().post(mrealhqRequest, EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread, so the list and adapter are touched only there. Every matching
	 * child is updated, since one code can sit in several groups, and the adapter redraws once.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.HQ_REAL_DATA_TAG)
	public void onHQEvent(HQ hq) {
		boolean changed = false;
		for (FeatureGroupData group : mList) {
			for (FeatureSingleData data : group.getChildList()) {
				if (data.getCode().equals(hq.code)) {
					data.setHq(hq);
					changed = true;
				}
			}
		}
		if (changed) {
			mAdapter.notifyDataSetChanged();
		}
	}

static class GroupClickListener
  implements ExpandableListView.OnGroupClickListener
{
  GroupClickListener(HQFeatureFragment fragment)
  {
  }

  /**
   * Returning true consumes group clicks, so groups never collapse or expand on tap.
   */
  public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
  {
    return true;
  }
}
}
