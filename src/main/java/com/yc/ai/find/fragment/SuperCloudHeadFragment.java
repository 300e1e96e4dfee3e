/*
 * Shows a web page in a fragment, taking its address from a JSON reply under results.url. Once the
 * activity exists, it first opens the address cached by HomeDataManager and then posts a fresh
 * request through GenericDataManager with itself as callback. A good reply is cached and shown. A
 * failed one hides the loading view and shows a toast. showPage keeps the last loaded address in
 * mUrl, so when the cached and fresh replies carry the same address the page loads only once.
 */
package com.yc.ai.find.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.utils.HomeDataManager;

import org.json.JSONException;

/**
 * @className: SuperCloudHeadFragment
 * @classDescription: 超级云脑页面，网页地址由市场预测接口返回
 */
public class SuperCloudHeadFragment extends Fragment implements IRequestCallback {

	WebView wv_super_cloud_head;
	View loading_layout;
	private Context mContext;
	private String mUrl;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_super_cloud_head, container, false);
		wv_super_cloud_head = (WebView) view.findViewById(R.id.wv_super_cloud_head);
		// a new web view (the pager rebuilds the tab's view) has loaded nothing yet
		mUrl = null;
		loading_layout = view.findViewById(R.id.find_super_cloud_loading_layout);
		wv_super_cloud_head.getSettings().setJavaScriptEnabled(true);
		wv_super_cloud_head.setWebViewClient(new SuperCloudWebViewClient(this));
		wv_super_cloud_head.setOnKeyListener(new SuperCloudKeyListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext must be set before the request below, because the callbacks use it to save the
		// cache and show toasts.
		mContext = getActivity();
		// 先打开缓存的地址，再请求最新地址
		showPage(HomeDataManager.getSuperCloudCacheData(mContext));
		// Request id 0 is passed, and none of the callbacks here look at reqID.
		GenericDataManager.getInstance().post(mContext, 0, HomeDataManager.getSuperCloudParams(), new CommonParser(), this);
	}

	/**
	 * 打开返回数据 results.url 里的网页，地址没变时不重新加载
	 */
	private void showPage(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			// A reply without results or url throws JSONException. That exception is only printed,
			// so the page stays as it was.
			String url = NBSJSONObjectInstrumentation.init(json).getJSONObject("results").getString("url");
			// Example: the cached reply loads address A; if the fresh reply also says A, this test
			// fails and the page is not reloaded.
			if (!TextUtils.isEmpty(url) && !url.equals(mUrl)) {
				mUrl = url;
				wv_super_cloud_head.loadUrl(url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestStart(int reqID) {
	}

	@Override
	public void onRequestSuccess(int reqID, RequestResult<?> result) {
		if (result.isOK()) {
			// The reply is saved before it is shown, so the next visit starts from this newest
			// address.
			HomeDataManager.saveSuperCloudCacheData(mContext, result.getResultJson());
			showPage(result.getResultJson());
		} else {
			loading_layout.setVisibility(View.GONE);
			CustomToast.showToast(result.getMsg());
		}
	}

	@Override
	public void onRequestError(int reqID, AppException exception) {
		loading_layout.setVisibility(View.GONE);
		exception.makeToast(mContext);
	}
}
