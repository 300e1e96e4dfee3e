/*
 * Reuses the advanced detail fragment, creating it with only a stock code and an empty name, and
 * supplying its own popup click listener.
 */
package com.yc.ai.hq.ui.fragment;

import android.view.View;

/**
 * 行情详情(分时K线)页的内容，与 HQDetailAdvancedFragment 相同，只传股票代码，名称取自行情推送
 */
public class HQDetailFragment extends HQDetailAdvancedFragment {

	public static HQDetailFragment newInstance(String code) {
		HQDetailFragment fragment = new HQDetailFragment();
		fragment.setArguments(genArguments(code, ""));
		return fragment;
	}

	@Override
	protected View.OnClickListener genPopupClickListener() {
		return new PopupClickListener(this);
	}
}
