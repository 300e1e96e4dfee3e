package com.yc.ai.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可下拉刷新的LinearLayout，下拉刷新时回调PullToRefreshListener
 */
public class RefreshableViewByLinearLayout extends LinearLayout {

	/**
	 * 下拉刷新的监听器
	 */
	public interface PullToRefreshListener {
		/** 刷新时回调 */
		void onRefresh();
	}

	public RefreshableViewByLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
