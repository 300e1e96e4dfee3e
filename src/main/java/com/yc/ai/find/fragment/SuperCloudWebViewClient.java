/*
 * WebViewClient for the super cloud page that keeps every link out of the embedded WebView. It
 * also shows the fragment's loading layout while a page is loading.
 */
package com.yc.ai.find.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yc.ai.hq.ui.HQToolDetailActivity;

/**
 * @className: SuperCloudWebViewClient
 * @classDescription: 超级云脑WebViewClient
 */
class SuperCloudWebViewClient extends WebViewClient{
	
	final SuperCloudHeadFragment fragment;
	
	SuperCloudWebViewClient(SuperCloudHeadFragment t_fragment){
		fragment = t_fragment;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		HQToolDetailActivity.startAction(fragment.getActivity(), 1, url, "超级云脑");
		// Returning true stops the WebView from loading the URL itself. The link opens in
		// HQToolDetailActivity with mode 1 instead.
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// Hidden here and shown again in onPageStarted, so the loading layout covers each load.
		fragment.loading_layout.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		fragment.loading_layout.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

}
