/*
 * Both touch handlers return false, so the pager neither takes touches from its children nor
 * handles drags itself. Pages change only when code selects them, for example through
 * setCurrentItem.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 话题首页的 ViewPager：不响应左右滑动（左滑留给侧边菜单），只通过顶部标签切换页卡
 */
public class MainViewPage extends ViewPager {

	public MainViewPage(Context context) {
		super(context);
	}

	public MainViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
